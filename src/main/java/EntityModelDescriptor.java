/*
 * Tells Castor how to map EntityModel to an "entity-model" XML element in its own namespace. The
 * constructor registers one field descriptor per child element, and the call order of
 * addFieldDescriptor fixes the sequence the children must appear in: version, model-location-url,
 * output-path, dd-merge, fileheader, then any number of entity-definition elements. Each
 * descriptor holds an anonymous handler: the Marshaller reads through getValue, the Unmarshaller
 * creates values with newInstance and stores them with setValue, and the Validator applies each
 * FieldValidator's occurrence and whitespace rules.
 */
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.StringValidator;

public class EntityModelDescriptor extends
		org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	//---------------------/
	//- Class/Member Data -/
	//---------------------/

	private java.lang.String nsPrefix;

	/**
	 * Namespace URI reported by getNameSpaceURI; each field descriptor below is given the same URI
	 * string.
	 */
	private java.lang.String nsURI = "http://www.apple.com/webobjects/EOBeanBuilder";

	private java.lang.String xmlName = "entity-model";

	/**
	 * Not assigned anywhere in this class, so getIdentity returns null.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	//----------------/
	//- Constructors -/
	//----------------/

	public EntityModelDescriptor() {
		super();
		// Makes the children an ordered sequence, so their expected order follows the order the
		// descriptors are added below.
		setCompositorAsSequence();
		FieldValidator fieldValidator;
		XMLFieldDescriptorImpl desc;
		org.exolab.castor.mapping.FieldHandler handler;

		//-- initialize element descriptors
		//-- _version
		desc = new XMLFieldDescriptorImpl(
				java.lang.String.class, "_version", "version",
				NodeType.Element);
		desc.setImmutable(true);
		// Every setValue below catches any failure, such as a value of the wrong type, and
		// rethrows it as IllegalStateException carrying the original's text.
		handler = new XMLFieldHandler() {
			public Object getValue(Object object)
					throws IllegalStateException {
				return ((EntityModel) object).getVersion();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					((EntityModel) object).setVersion((java.lang.String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Returns null because the String value is taken from the element's text rather than
			// built as a new object.
			public Object newInstance(Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.apple.com/webobjects/EOBeanBuilder");
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _version
		fieldValidator = new FieldValidator();
		// Together with setRequired, a minimum of one makes validation fail when version is
		// missing.
		fieldValidator.setMinOccurs(1);
		{ //-- local scope
			StringValidator typeValidator;
			typeValidator = new StringValidator();
			// Keeps whitespace in the text exactly as written, so leading or trailing spaces in
			// the version survive a round trip.
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
		//-- _modelLocationUrl
		desc = new XMLFieldDescriptorImpl(
				java.lang.String.class, "_modelLocationUrl",
				"model-location-url", NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(Object object)
					throws IllegalStateException {
				return ((EntityModel) object).getModelLocationUrl();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					((EntityModel) object).setModelLocationUrl((java.lang.String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Unlike the other string fields this one supplies an empty String instance; it is
			// also not marked immutable and has no StringValidator, only the minimum count.
			public Object newInstance(Object parent) {
				return new String();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.apple.com/webobjects/EOBeanBuilder");
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _modelLocationUrl
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _outputPath
		desc = new XMLFieldDescriptorImpl(
				java.lang.String.class, "_outputPath", "output-path",
				NodeType.Element);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(Object object)
					throws IllegalStateException {
				return ((EntityModel) object).getOutputPath();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					((EntityModel) object).setOutputPath((java.lang.String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.apple.com/webobjects/EOBeanBuilder");
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _outputPath
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ //-- local scope
			StringValidator typeValidator;
			typeValidator = new StringValidator();
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
		//-- _ddMerge
		desc = new XMLFieldDescriptorImpl(boolean.class, "_ddMerge",
				"dd-merge", NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(Object object)
					throws IllegalStateException {
				EntityModel target = (EntityModel) object;
				// Returns null when the flag was never set, so the marshaller treats dd-merge as
				// absent instead of writing false.
				if (!target.hasDdMerge())
					return null;
				return new Boolean(target.getDdMerge());
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					EntityModel target = (EntityModel) object;
					// if null, use delete method for optional primitives
					if (value == null) {
						target.deleteDdMerge();
						return;
					}
					target.setDdMerge(((Boolean) value).booleanValue());
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.apple.com/webobjects/EOBeanBuilder");
		// No setRequired call and no minimum count on its validator, so dd-merge is the only
		// optional single element here.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _ddMerge
		fieldValidator = new FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _fileheader
		desc = new XMLFieldDescriptorImpl(
				java.lang.String.class, "_fileheader", "fileheader",
				NodeType.Element);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(Object object)
					throws IllegalStateException {
				return ((EntityModel) object).getFileheader();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					((EntityModel) object).setFileheader((java.lang.String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.apple.com/webobjects/EOBeanBuilder");
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _fileheader
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ //-- local scope
			StringValidator typeValidator;
			typeValidator = new StringValidator();
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
		//-- _entityDefinitionList
		desc = new XMLFieldDescriptorImpl(
				EntityDefinition.class, "_entityDefinitionList",
				"entity-definition", NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(Object object)
					throws IllegalStateException {
				EntityModel target = (EntityModel) object;
				// Hands Castor an array copy of the whole list; the marshaller writes one
				// entity-definition element per entry.
				return target.getEntityDefinition();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					EntityModel target = (EntityModel) object;
					// Each unmarshalled entity-definition element arrives separately and is
					// appended, so document order becomes list order.
					target.addEntityDefinition((EntityDefinition) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Castor fills this fresh EntityDefinition from the element's content before passing
			// it to setValue.
			public Object newInstance(Object parent) {
				return new EntityDefinition();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.apple.com/webobjects/EOBeanBuilder");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		//-- validation code for: _entityDefinitionList
		fieldValidator = new FieldValidator();
		// A minimum of zero lets a model with no entity-definition elements pass validation.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	}

	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Method getAccessMode.
	 * 
	 * @return the access mode specified for this class.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	/**
	 * Method getExtends.
	 * 
	 * @return the extended this class
	 */
	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		// Null means EntityModel is described without a parent class descriptor.
		return null;
	}

	/**
	 * Method getIdentity.
	 * 
	 * @return the identity field, null if this class has no identity.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return identity;
	}

	/**
	 * Method getJavaClass.
	 * 
	 * @return the Java class represented by this descriptor.
	 */
	public java.lang.Class getJavaClass() {
		return EntityModel.class;
	}

	/**
	 * Method getNameSpacePrefix.
	 * 
	 * @return the namespace prefix to use when marshaling as XML.
	 */
	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	}

	/**
	 * Method getNameSpaceURI.
	 * 
	 * @return the namespace URI used when marshaling and unmarshaling as
	 * XML.
	 */
	public java.lang.String getNameSpaceURI() {
		return nsURI;
	}

	/**
	 * Method getValidator.
	 * 
	 * @return a specific validator for the class descriptor.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself serves as the class's type validator.
		return this;
	}

	/**
	 * Method getXMLName.
	 * 
	 * @return the XML Name for the Class being described.
	 */
	public java.lang.String getXMLName() {
		return xmlName;
	}
}
