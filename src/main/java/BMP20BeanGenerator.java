/*
 * Produces the bean-managed persistence bean source for one entity, reusing the CMP generator's
 * naming, key and attribute helpers. Its public methods return SQL strings and arrays of JDBC
 * statement lines, presumably for a component template that renders the class body. The SQL
 * strings and the bind and get statements walk the same attribute lists in the same order, so
 * placeholder and column indexes line up. For example, UPDATE binds non-key columns first, then
 * key columns. A static table maps Java types to the setX/getX suffix of JDBC calls, and an
 * unmapped type terminates the whole tool.
 */
import com.webobjects.appserver.WOContext;
import com.webobjects.eoaccess.EOAttribute;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

public class BMP20BeanGenerator extends CMP20BeanGenerator {
  public BMP20BeanGenerator(WOContext context) {
    super(context);
  }

  /**
   * The output file is named after the configured BMP class name.
   */
  public String filename() {
    return bmpClassName() + ".java";
  }

  /**
   * Declares a protected field for every class property of the entity.
   */
  public NSArray fieldNamesList() {
    return generateFieldDeclarations("protected", classProperties());
  }

  /**
   * Keys are Java type names as toJavaType returns them, and values are the suffix of the
   * PreparedStatement setter and ResultSet getter, e.g. "int" gives setInt and getInt. Wrappers
   * not listed here, such as java.lang.Short, have no entry.
   */
  final static NSDictionary _jdbcStatementMethodConversion;
  static {
    NSMutableDictionary d = new NSMutableDictionary();
    d.setObjectForKey("Boolean", "boolean");
    d.setObjectForKey("Boolean", "java.lang.Boolean");
    d.setObjectForKey("Short", "short");
    d.setObjectForKey("Int", "int");
    d.setObjectForKey("Int", "java.lang.Integer");
    d.setObjectForKey("Long", "long");
    d.setObjectForKey("Long", "java.lang.Long");
    d.setObjectForKey("Float", "float");
    d.setObjectForKey("Double", "double");
    d.setObjectForKey("BigDecimal", "java.math.BigDecimal");
    d.setObjectForKey("Bytes", "byte[]");
    d.setObjectForKey("String", "java.lang.String");
    d.setObjectForKey("Timestamp", "java.sql.Timestamp");
    d.setObjectForKey("Time", "java.sql.Time");
    d.setObjectForKey("Date", "java.sql.Date");
    _jdbcStatementMethodConversion = d;
  }

  /**
   * A type with no entry prints diagnostics and ends the process with status 5, so generation
   * stops for all entities.
   */
  private String jdbcStatementType(EOAttribute a) {
    String result = (String)_jdbcStatementMethodConversion.objectForKey(toJavaType(a));
    if (result == null) {
      System.err.println("BMPBeanGenerator.jdbcStatementType:");
      System.err.println("No translation for type " + a);
      System.err.println("No translation for type " + toJavaType(a));
      System.exit(5);
    }
    return result;
  }

  public String primaryKeyArgument() {
    return primaryKeyParameterName();
  }

  public String primaryKeyField() {
    return toClassMemberNamingConvention(primaryKeyParameterName());
  }

  /**
   * Binds in classProperties order from index 1, the same list and order that
   * generateSQLCreateStringForAllAttributes and generateSQLCreateStringForNonNullAttributes use
   * for their INSERT columns.
   */
  public NSArray generateSetStatementsForNonNullAttributes() {
    return generateSetStatementsForAttributes(nonNullAttributes(classProperties()), _info.methodArgumentConverter(), primaryKeyArgument() + '.');
  }

  public NSArray generateSetStatementsForAllAttributes() {
    return generateSetStatementsForAttributes(classProperties(), _info.methodArgumentConverter(), primaryKeyArgument() + '.');
  }

  /**
   * The generated getter returns the member field, named by the class-member convention, with the
   * attribute's Java type.
   */
  protected String generateGetterMethod(EOAttribute anAttribute) {
    String attributeName = anAttribute.name();
    StringBuffer buf = new StringBuffer(100);
    buf.append("public ");
    buf.append(toJavaType(anAttribute));
    buf.append(' ');
    buf.append(getterName(attributeName));
    buf.append("() {\n    return ");
    buf.append(toClassMemberNamingConvention(attributeName));
    buf.append(";\n  }");
    return buf.toString();
  }

  /**
   * The generated setter assigns the argument to the field and calls setModified(true) in the
   * generated bean.
   */
  protected String generateSetterMethod(EOAttribute anAttribute) {
    String attributeName = anAttribute.name();
    StringBuffer buf = new StringBuffer(100);
    buf.append("public void ");
    buf.append(setterName(attributeName));
    buf.append('(');
    buf.append(toJavaType(anAttribute));
    buf.append(' ');
    buf.append(toMethodArgumentNamingConvention(attributeName));
    buf.append(") {\n    ");
    buf.append(toLhsClassMemberNamingConvention(attributeName));
    buf.append(" = ");
    buf.append(toMethodArgumentNamingConvention(attributeName));
    buf.append(";\n    setModified(true);\n  }");
    return buf.toString();
  }

  /**
   * Unboxes Integer and Long values because the table maps them to setInt and setLong, e.g. "age"
   * becomes "age.intValue()".
   */
  private String readAccessor(String keyPath, EOAttribute attribute) {
    String type = toJavaType(attribute);
    if (type.equals("java.lang.Integer")) {
      keyPath += ".intValue()";
    } else if (type.equals("java.lang.Long")) {
      keyPath += ".longValue()";
    }
    return keyPath;
  }

  /**
   * Boxes the primitive JDBC result back into the wrapper field type, e.g. "new java.lang.Integer(
   * resultSet.getInt(2) )".
   */
  private String writeAccessor(String keyPath, EOAttribute attribute) {
    String type = toJavaType(attribute);
    if (type.equals("java.lang.Integer") || type.equals("java.lang.Long")) {
      keyPath = "new " + type + "( " + keyPath + " )";
    }
    return keyPath;
  }

  /**
   * Each attribute takes the next bind index, so n attributes bind 1 to n. For a key attribute of
   * a non-primitive key, the value is read through the prefix. For example, with prefix "pk." the
   * key attribute id binds "pk." plus its member name, passed through the converter, and a later
   * String attribute binds with setString at the following index.
   */
  private NSArray generateSetStatementsForAttributes(NSArray attributes, StringConverter varname, String prefix) {
    NSMutableArray setters = new NSMutableArray();
    int bindIndex = 1;
    for (int i = 0; i < attributes.count(); i++) {
      EOAttribute a = (EOAttribute)attributes.objectAtIndex(i);
      String name;
      if (isPKAttribute(a) && !isPrimitivePK(_info)) {
        name = prefix + toClassMemberNamingConvention(a.name());
      } else {
        name = a.name();
      }
      String statement = "statement.set" + jdbcStatementType(a) + "(" + bindIndex++ +", " + readAccessor(varname.convert(name), a) + ");";
      setters.addObject(statement);
    }
    return setters;
  }

  /**
   * A BigDecimal key is read straight from column 1. Any other key class is constructed from one
   * getter per key attribute at columns 1 to n, e.g. "Key primaryKey = new
   * Key(resultSet.getInt(1), resultSet.getInt(2));". This matches the key-only select list of
   * findAllSQLString.
   */
  public String getStatementsForPrimaryKeyAttributes() {
    NSArray pkAttributes = primaryKeyAttributes();
    StringBuffer buf = new StringBuffer(primaryKeyClassName());
    buf.append(" primaryKey = ");
    if (primaryKeyClassName().equals("java.math.BigDecimal")) {
      EOAttribute a = (EOAttribute)pkAttributes.objectAtIndex(0);
      buf.append("resultSet.get" + jdbcStatementType(a) + "(1)");
    } else {
      buf.append("new ");
      buf.append(primaryKeyClassName());
      buf.append('(');
      for (int i = 0; i < pkAttributes.count(); i++) {
        if (i > 0) {
          buf.append(", ");
        }
        EOAttribute a = (EOAttribute)pkAttributes.objectAtIndex(i);
        buf.append("resultSet.get" + jdbcStatementType(a) + "(" + (i + 1) + ")");
      }
      buf.append(')');
    }
    buf.append(';');
    return buf.toString();
  }

  /**
   * Column i+1 matches the position of attribute i in the select list, so the attribute list and
   * its order must agree with that list.
   */
  private NSArray generateGetStatementsForAttributes(NSArray attributes, StringConverter converter) {
    NSMutableArray getters = new NSMutableArray();
    for (int i = 0; i < attributes.count(); i++) {
      EOAttribute a = (EOAttribute)attributes.objectAtIndex(i);
      String statement = converter.convert(a.name()) + " = " + writeAccessor("resultSet.get" + jdbcStatementType(a) + "(" + (i + 1) + ")", a) + ";";
      getters.addObject(statement);
    }
    return getters;
  }

  protected StringConverter fieldAccessConverter() {
    return _info.persistentFieldConverter();
  }

  /**
   * Reads non-key columns in the same order selectSQLString lists them.
   */
  public NSArray generateGetStatements() {
    return generateGetStatementsForAttributes(nonPKAttributes(), fieldAccessConverter());
  }

  /**
   * Matches updateSQLString: the k non-key values bind 1 to k for SET, then the key values follow
   * for WHERE. With three non-key columns and one key, the key binds at 4.
   */
  public NSArray generateSetStatementsForEjbStore() {
    StringConverter varname = fieldAccessConverter();
    NSMutableArray setters = (NSMutableArray)generateSetStatementsForAttributes(nonPKAttributes(), varname, "");
    int bindIndex = setters.count()+1;
    NSArray pkAttributes = primaryKeyAttributes();
    for (int i = 0; i < pkAttributes.count(); i++) {
      EOAttribute a = (EOAttribute)pkAttributes.objectAtIndex(i);
      String statement = "statement.set" + jdbcStatementType(a) + "(" + (i + bindIndex) +", " + readAccessor(varname.convert(a.name()), a) + ");";
      setters.addObject(statement);
    }
    return setters;
  }

  /**
   * A primitive key is a single value bound at index 1 from the key argument. Otherwise each key
   * attribute is read from the key object through its member. Either way this fills the WHERE of
   * findByPrimaryKeySQLString and removeSQLString.
   */
  public NSArray generateSetStatementsForPKArgument() {
    if (isPrimitivePK(_info)) {
      EOAttribute att = (EOAttribute)primaryKeyAttributes().objectAtIndex(0);
      String val = readAccessor(_info.methodArgumentConverter().convert(PARAM_PRIMARY_KEY), att);
      return new NSMutableArray("statement.set"+jdbcStatementType(att)+"(1, " + val + ");");
    } else {
      return generateSetStatementsForAttributes(primaryKeyAttributes(),  _info.methodArgumentConverter(), PARAM_PRIMARY_KEY + ".");
    }
  }

  public NSArray generateSetStatementsForPKField() {
    return generateSetStatementsForAttributes(primaryKeyAttributes(), fieldAccessConverter(), "");
  }

  /**
   * Builds an argument list with the converted key parameter first, then every non-key attribute
   * in order, e.g. attributes id (key), name and age give "<key>, name, age".
   */
  private String generateSuperMethodsCall(NSArray attributes) {
    StringBuffer buf = new StringBuffer(200);
    buf.append(toMethodArgumentNamingConvention(primaryKeyParameterName()));
    for (int i = 0; i < attributes.count(); i++) {
      EOAttribute a = (EOAttribute)attributes.objectAtIndex(i);
      if (!isPKAttribute(a)) {
        buf.append(", ");
        buf.append(toMethodArgumentNamingConvention(a.name()));
      }
    }
    return buf.toString();
  }

  public NSArray assignmentsForAllAttributes() {
    return generateAssignmentsForAttributes(classProperties());
  }

  public NSArray assignmentsForNonNullAttributes() {
    return generateAssignmentsForAttributes(nonNullAttributes(classProperties()));
  }

  /**
   * Fills the key fields from the key variable, which ejbLoad names after the key argument.
   */
  public NSArray assignmentsForPrimaryKey() {
    return generateAssignmentsForAttributes(primaryKeyAttributes());
  }

  public String generateSuperMethodsCallForAllAttributes() {
    return generateSuperMethodsCall(classProperties());
  }

  public String generateSuperMethodsCallForNonNullAttributes() {
    return generateSuperMethodsCall(nonNullAttributes(classProperties()));
  }

  public String generateSQLCreateStringForNonNullAttributes() {
    return createSQLStringFromAttribute(nonNullAttributes(classProperties()));
  }

  public String generateSQLCreateStringForAllAttributes() {
    return createSQLStringFromAttribute(classProperties());
  }

  /**
   * Selects only the key columns, which getStatementsForPrimaryKeyAttributes reads back by
   * position.
   */
  public String findAllSQLString() {
    StringBuffer buf = new StringBuffer(120);
    buf.append("SELECT ");
    buf.append(attributesToString(primaryKeyAttributes(), false, false));
    buf.append(" FROM ");
    buf.append(entityTableName());
    return buf.toString();
  }

  /**
   * With forWhereClause, columns join with "AND ", otherwise with ", ". Parameterized columns each
   * get " = ? ", e.g. "A = ? AND B = ? " or "A = ? , B = ? ". An empty list yields an empty
   * string.
   */
  protected String attributesToString(NSArray attributes, boolean makeParameterized, boolean forWhereClause) {
    StringBuffer buf = new StringBuffer(120);
    for (int i = 0; i < attributes.count(); i++) {
      EOAttribute a = (EOAttribute)attributes.objectAtIndex(i);
      if (i > 0) {
        String separator;
        if (forWhereClause) {
          separator = "AND ";
        } else {
          separator = ", ";
        }
        buf.append(separator);
      }
      buf.append(a.columnName());
      if (makeParameterized) {
        buf.append(" = ? ");
      }
    }
    return buf.toString();
  }

  public String findByPrimaryKeySQLString() {
    return findAllSQLString() + " WHERE " + attributesToString(primaryKeyAttributes(), true, true);
  }

  public String removeSQLString() {
    return "DELETE FROM " + entityTableName() + " WHERE " + attributesToString(primaryKeyAttributes(), true, true);
  }

  public String updateSQLString() {
    return "UPDATE " + entityTableName() + " SET " + attributesToString(nonPKAttributes(), true, false) + " WHERE " + attributesToString(primaryKeyAttributes(), true, true);
  }

  public String selectSQLString() {
    return "SELECT " + attributesToString(nonPKAttributes(), false, false) + " FROM " + entityTableName() + " WHERE " + attributesToString(primaryKeyAttributes(), true, true);
  }


  /**
   * One placeholder per column, e.g. three attributes give "(?,?,?)".
   */
  protected String createSQLStringFromAttribute(NSArray attributes) {
    StringBuffer buf = new StringBuffer(120);
    buf.append("INSERT INTO ");
    buf.append(entityTableName());
    buf.append(" (");
    buf.append(attributesToString(attributes, false, false));
    buf.append(") VALUES (");
    for (int i = 0; i < attributes.count(); i++) {
      if (i > 0)
        buf.append(",");
      buf.append('?');
    }
    buf.append(')');
    return buf.toString();
  }

  /**
   * Relationships only trigger a warning; the source is still generated whenever the BMP flag is
   * set.
   */
  public boolean willGenerateSource() {
    if (_info.generateBMPBean()) {
      NSArray relationships = entity().relationships();
      if (relationships != null && relationships.count() != 0) {
        System.err.println("\tWarning: This tool does not support automatic generation of relationships for BMP beans. Please add them manually.");
      }
      return true;
    } else {
      return false;
    }
  }
}
