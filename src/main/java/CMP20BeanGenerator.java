import com.webobjects.appserver.WOContext;
import com.webobjects.eoaccess.EOAttribute;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

/**
 * Generates an EJB 2.x container-managed persistence bean with XDoclet tags: abstract accessors
 * for each class property and create methods that set the values through them.
 */
public class CMP20BeanGenerator extends FileGenerationHelper {
  /** The repetition item of the templates: one accessor, statement or declaration. */
  public String line;

  public CMP20BeanGenerator(WOContext context) {
    super(context);
  }

  public String filename() {
    return cmpClassName() + ".java";
  }

  /**
   * Returns the configuration's choice, so no CMP bean file is written when the entity is not
   * configured for one.
   */
  public boolean willGenerateSource() {
    return _info.generateCMPBean();
  }

  public String viewType() {
    return _info.viewType();
  }

  protected String generateGetterMethod(EOAttribute anAttribute) {
    return "public abstract " + toJavaType(anAttribute) + " " + getterName(anAttribute.name()) + "();";
  }

  protected String generateSetterMethod(EOAttribute anAttribute) {
    return "public abstract void " + setterName(anAttribute.name()) + "(" + toJavaType(anAttribute) + " " + toMethodArgumentNamingConvention(anAttribute.name()) + ");";
  }

  /**
   * The getter and setter of each class property with their tags; the getter carries the column,
   * and the primary key mark on key attributes.
   */
  public NSArray accessors() {
    NSMutableArray result = new NSMutableArray();
    NSArray attributes = classProperties();
    for (int i = 0; i < attributes.count(); i++) {
      EOAttribute attribute = (EOAttribute)attributes.objectAtIndex(i);
      StringBuffer buf = new StringBuffer(300);
      // The persistence tag sits only on the getter, and the pk-field mark is added only for key
      // attributes.
      buf.append("/**\n   * @ejb.persistence column-name=\"").append(attribute.columnName()).append("\"\n   * @ejb.interface-method\n");
      if (isPKAttribute(attribute)) {
        buf.append("   * @ejb.pk-field\n");
      }
      buf.append("   */\n  ").append(generateGetterMethod(attribute));
      // The setter carries only the interface-method tag. Repeating the column here would declare
      // the field twice.
      buf.append("\n\n  /**\n   * @ejb.interface-method\n   */\n  ").append(generateSetterMethod(attribute));
      result.addObject(buf.toString());
    }
    return result;
  }

  /**
   * One setter call per attribute; key attributes of a compound key are read from the key object.
   */
  private NSArray setterCalls(NSArray attributes) {
    NSMutableArray result = new NSMutableArray();
    for (int i = 0; i < attributes.count(); i++) {
      EOAttribute attribute = (EOAttribute)attributes.objectAtIndex(i);
      // For the Line entity of the tests this gives "setQuantity(quantity);", and for its key
      // fields "setOrderId(primaryKey.orderId);".
      result.addObject(setterName(attribute.name()) + "(" + createArgument(attribute) + ");");
    }
    return result;
  }

  public NSArray setterCallsForAllAttributes() {
    return setterCalls(classProperties());
  }

  /**
   * Feeds the second, shorter create method. It holds only the attributes that nonNullAttributes
   * keeps.
   */
  public NSArray setterCallsForNonNullAttributes() {
    return setterCalls(nonNullAttributes(classProperties()));
  }
}
