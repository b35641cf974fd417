/*
 * Base class for WebObjects components that each produce one generated source file for an EOModel
 * entity. All state comes from one shared EntityGenerationInfo, and setInfo must be called before
 * any other method because nearly every accessor reads it. The attribute helpers read the entity's
 * class properties and primary key attributes. From them they build Java text: mapped types,
 * create-method parameter lists, field declarations and constructor assignments. Identifier
 * spelling always goes through the converters that the info object supplies. Subclasses choose the
 * output path and whether anything is generated.
 */
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.eoaccess.EOAccessStuff;
import com.webobjects.eoaccess.EOAttribute;
import com.webobjects.eoaccess.EOEntity;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class FileGenerationHelper extends WOComponent {
    
	/**
	 * Null until setInfo runs; every delegating accessor below dereferences it, so calls made
	 * before setInfo throw NullPointerException.
	 */
	protected EntityGenerationInfo _info;
    /**
     * Argument name used when the key class is not one of the built-in single-value classes, so
     * the whole key object is passed as one argument.
     */
    public static final String PARAM_PRIMARY_KEY = "primaryKey";

    public FileGenerationHelper(WOContext context) {
        super(context);
    }
    
    protected void setInfo(EntityGenerationInfo info) {
    	// Rejecting null here makes a bad call fail at once, rather than later inside some
    	// unrelated accessor.
    	if (info == null) {
    		throw new IllegalArgumentException();
    	}
    	_info = info;
    }

    public String packageName() {
    	return _info.packageName();
    }
    
    public String beanName() {
        return _info.beanName();
    }
    
    public String remoteInterfaceName() {
    	return _info.remoteInterfaceName();
    }

    public String bmpClassName() {
    	return _info.bmpClassName();
    }
    
    public String cmpClassName() {
        return _info.cmpClassName();
    }
    
    public String daoClassName() {
        return _info.daoClassName();
    }
    
    public String jdbcDaoClassName() {
        return _info.jdbcDaoClassName();
    }
    
    public String oracleDaoClassName() {
        return _info.oracleDaoClassName();
    }

    public String homeInterfaceName() {
    	return _info.homeInterfaceName();
    }
    
    public String datasourceJndiName() {
    	return _info.datasourceJndiName();
    }
    
    public String primaryKeyClassName() {
    	return _info.primaryKeyClassName();
    }
    
    boolean generateFindAllMethod() {
    	return _info.generateFindAllMethod();
    }
    
    public String localHomeInterfaceName() {
    	return _info.localHomeInterfaceName();
    }
    
    public String localInterfaceName() {
    	return _info.localInterfaceName();
    }
    
    boolean isLocal() {
    	return _info.isLocal();
    }
    
    boolean isRemote() {
    	return _info.isRemote();
    }
    
    public String fileHeader() {
    	return _info.fileHeader();
    }
    
    protected EOEntity entity() {
    	return _info.entity();
    }

    public boolean bmpInheritance() {
    	return _info.bmpInheritance();
    }
    
    public NSArray primaryKeyAttributes() {
        return entity().primaryKeyAttributes();
    }
    
    /**
     * A key attribute keeps the declared key class when that class is built-in: with key class
     * java.lang.Long, an id attribute yields "java.lang.Long" rather than "long". That keeps it
     * matching the key parameter type.
     */
    public String toJavaType(EOAttribute attribute) {
    	if (isPKAttribute(attribute) && isPrimitivePK(_info)) {
    		return primaryKeyClassName();
    	}
        String className = EOAccessStuff.getJavaType(attribute).getName();
        String javaType = (String)_classToNativeType.get(className);
        // Unmapped classes are reported on stderr but still returned by full class name, so
        // generation carries on instead of failing.
        if (javaType == null) {
            System.err.println("How do I map " + attribute);
            System.err.println("How do I map " + className);
            javaType = className;
        } 
        return javaType;
    }
    
    public abstract String filename();

    /**
     * Keeps the input order; an empty input gives an empty array.
     */
    protected NSArray nonNullAttributes(NSArray attributes) {
        NSMutableArray result = new NSMutableArray();
        for (int i = 0; i < attributes.count(); i++) {
            EOAttribute attribute = (EOAttribute)attributes.objectAtIndex(i);
            if (!attribute.allowsNull()) {
                result.addObject(attribute);
            }
        }
        return result;
    }
    
    /**
     * Class properties other than the key attributes, in class property order.
     */
    protected NSArray nonPKAttributes() {
    	NSMutableArray result = new NSMutableArray();
    	NSArray attributes = classProperties();
    	for (int i = 0; i < attributes.count(); i++) {
    		EOAttribute attribute = (EOAttribute) attributes.objectAtIndex(i);
    		if (!isPKAttribute(attribute)) {
    			result.addObject(attribute);
    		}
    	}
    	return result;
    }
    
    /**
     * Key classes that mean a single-attribute key passed directly; any other key class is treated
     * as a compound key object.
     */
    private static final Set _builtinPKClasses = new HashSet();
    static {
    	_builtinPKClasses.add("java.lang.String");
    	_builtinPKClasses.add("java.lang.Integer");
    	_builtinPKClasses.add("java.lang.Long");
    	_builtinPKClasses.add("java.math.BigDecimal");
    }
    
    public static boolean isPrimitivePK(EntityGenerationInfo info) {
    	return _builtinPKClasses.contains(info.primaryKeyClassName());
    }
    
    public boolean isPrimitivePK() {
    	return isPrimitivePK(_info);
    }
    
    /**
     * Infers the key style from the name primaryKeyParameterName returned.
     */
    protected boolean isPKParamPrimitive() {
    	return !PARAM_PRIMARY_KEY.equals(primaryKeyParameterName());
    }
    
    /**
     * For a built-in key class the first key attribute names the parameter, so the entity must
     * have at least one key attribute or objectAtIndex(0) fails.
     */
    public String primaryKeyParameterName() {
    	NSArray pkAttributes = primaryKeyAttributes();
		String paramName;
		if (isPrimitivePK(_info)) {
			paramName = ((EOAttribute)pkAttributes.objectAtIndex(0)).name();
		} else {
			paramName = PARAM_PRIMARY_KEY;
		}
		return paramName;
    }
    
    /**
     * The key parameter always comes first and key attributes in the list are skipped, so none
     * appears twice. Take key class java.lang.Integer on attribute id, with name (String) and age
     * (Integer) and identity converters. The result is "java.lang.Integer id, java.lang.String
     * name, int age".
     */
    protected String generateCreateMethodSignature(NSArray attributes) {
        StringBuffer buffer = new StringBuffer(200);
        buffer.append(primaryKeyClassName());
        buffer.append(' ');
        buffer.append(toMethodArgumentNamingConvention(primaryKeyParameterName()));
        for (int i = 0; i < attributes.count(); i++) {
            EOAttribute attribute = (EOAttribute)attributes.objectAtIndex(i);
            if (!isPKAttribute(attribute)) {
                buffer.append(", ");
                buffer.append(toJavaType(attribute));
                buffer.append(' ');
                buffer.append(toMethodArgumentNamingConvention(attribute.name()));
            }
        }
        return buffer.toString();
    }
    
    public boolean generateDAOClass() {
    	return _info.generateDAOClass();
    }

    /**
     * The two signatures differ exactly when some non-key class property allows null, since key
     * attributes are skipped in both.
     */
    public boolean generatePKOnlyCreateMethod() {
    	return !createAllMethodSignatureString().equals(createNonNullMethodSignatureString());
    }
    
    /**
     * Resolves class property names to attributes in their declared order; names with no matching
     * attribute are dropped.
     */
    protected NSArray classProperties() {
    	NSArray names = entity().classPropertyNames();
    	NSMutableArray result = new NSMutableArray();
    	for (int i = 0; i < names.count(); i++) {
    		EOAttribute attribute = entity().attributeNamed((String)names.objectAtIndex(i));
    		if (attribute != null) {
    			result.addObject(attribute);
    		}
    	}
    	return result;
    }
    
    public String createAllMethodSignatureString() {
    	return generateCreateMethodSignature(classProperties());
    }
    
    public String createNonNullMethodSignatureString() {
    	return generateCreateMethodSignature(nonNullAttributes(classProperties()));
    }
    
    /**
     * Upper-cases only the first character: "firstName" gives "getFirstName". An empty name throws
     * from charAt(0).
     */
    protected String getterName(String attributeName) {
        return "get" + Character.toUpperCase(attributeName.charAt(0)) + attributeName.substring(1);
    }

    protected String setterName(String attributeName) {
        return "set" + Character.toUpperCase(attributeName.charAt(0)) + attributeName.substring(1);
    }
    
    /**
     * Checks against the attribute's own entity rather than entity(), using equals over the key
     * list.
     */
    protected boolean isPKAttribute(EOAttribute attribute) {
        NSArray pkAttributes = attribute.entity().primaryKeyAttributes();
        for (int i = 0; i < pkAttributes.count();i++) {
            if (attribute.equals(pkAttributes.objectAtIndex(i))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Wrapper classes map to primitives and the other known classes map to themselves, so a lookup
     * misses only unknown types; NSData becomes a byte array.
     */
    private static final Map _classToNativeType;
    static {
        _classToNativeType = new HashMap();
        _classToNativeType.put("java.lang.Boolean", "boolean");
        _classToNativeType.put("java.lang.Short", "short");
        _classToNativeType.put("java.lang.Integer", "int");
        _classToNativeType.put("java.lang.Long", "long");
        _classToNativeType.put("java.lang.Float", "float");
        _classToNativeType.put("java.lang.Double", "double");
        _classToNativeType.put("java.lang.String", "java.lang.String");
        _classToNativeType.put("java.math.BigDecimal", "java.math.BigDecimal");
        _classToNativeType.put("java.sql.Timestamp", "java.sql.Timestamp");
        _classToNativeType.put("java.sql.Date", "java.sql.Date");
        _classToNativeType.put("java.sql.Time", "java.sql.Time");
        _classToNativeType.put("com.webobjects.foundation.NSData", "byte[]");
    }
    
    /**
     * One declaration per attribute, in order. With modifiers "private", a String attribute name
     * and identity converters, the line is "private java.lang.String name;".
     */
    protected NSArray generateFieldDeclarations(String modifiers, NSArray attributes) {
        NSMutableArray result = new NSMutableArray();
        for (int i = 0; i < attributes.count(); i++) {
            EOAttribute attribute = (EOAttribute)attributes.objectAtIndex(i);
            StringBuffer buf = new StringBuffer(100);
            buf.append(modifiers);
            buf.append(' ');
            buf.append(toJavaType(attribute));
            buf.append(' ');
            buf.append(toClassMemberNamingConvention(attribute.name()));
            buf.append(';');
            result.addObject(buf.toString());
        }

        return result;
    }

    /**
     * Each line assigns the create argument to the field, named through
     * toLhsClassMemberNamingConvention. The result lines up with the parameter names built by
     * generateCreateMethodSignature.
     */
    protected NSArray generateAssignmentsForAttributes(NSArray attributes) {
        NSMutableArray result = new NSMutableArray();
        for (int i = 0; i < attributes.count(); i++) {
            EOAttribute attribute = (EOAttribute)attributes.objectAtIndex(i);
            String argRhs = createArgument(attribute);
            result.addObject(toLhsClassMemberNamingConvention(attribute.name()) + " = " + argRhs + ";");
        }
        return result;
    }
    
    /**
     * The create method argument that holds the attribute's value.
     */
    protected String createArgument(EOAttribute attribute) {
        // With a compound primary key class, key attributes are read from the key object's fields
        if (!isPrimitivePK(_info) && isPKAttribute(attribute)) {
            // With identity converters, key attribute orderId becomes "primaryKey.orderId".
            return toMethodArgumentNamingConvention(PARAM_PRIMARY_KEY) + "." + toClassMemberNamingConvention(attribute.name());
        }
        return toMethodArgumentNamingConvention(attribute.name());
    }

    protected String toMethodArgumentNamingConvention(String name) {
    	return _info.methodArgumentConverter().convert(name);
    }

    protected String toClassMemberNamingConvention(String name) {
    	return _info.persistentFieldConverter().convert(name);
    }
    
    protected String toLhsClassMemberNamingConvention(String name) {
    	// Applies the persistent-field converter first, then the left-hand-side converter to its
    	// result.
    	return _info.lhsFieldConverter().convert(toClassMemberNamingConvention(name));
    }
    
    public String entityTableName() {
        return entity().externalName();
    }
    
    public abstract boolean willGenerateSource();

    /**
     * Exact match on "2.x"; a null ejbVersion throws NullPointerException.
     */
    public boolean isEjb20() {
        return _info.ejbVersion().equals("2.x");
    }
}
