/*
 * Holds a code-generation model that Castor reads from and writes to XML: a version, model
 * location URL, output path, optional dd-merge flag, file header and an ordered list of
 * EntityDefinition objects. The static unmarshal builds an instance from a Reader, and the marshal
 * overloads write it to a Writer or a SAX DocumentHandler. Castor maps each field through
 * EntityModelDescriptor, whose handlers call the getters and setters below. validate and isValid
 * check the instance against the same descriptor rules.
 */
import java.io.Serializable;
import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.DocumentHandler;

public class EntityModel implements Serializable {

	
	private java.lang.String _version;

	
	private java.lang.String _modelLocationUrl;

	
	private java.lang.String _outputPath;

	/**
	 * Only meaningful when _has_ddMerge is true, since a primitive cannot be null to mark the flag
	 * as absent.
	 */
	private boolean _ddMerge;

	/**
	 * Records whether dd-merge was ever set: setDdMerge turns it on and deleteDdMerge turns it
	 * off.
	 */
	private boolean _has_ddMerge;

	private java.lang.String _fileheader;

	/**
	 * Keeps EntityDefinition items in insertion order, which is the order they are marshalled in.
	 */
	private java.util.ArrayList _entityDefinitionList;


      //----------------/
     //- Constructors -/
    //----------------/

	public EntityModel() {
		super();
		// The list is created here, so the entity-definition methods can assume it is never null.
		_entityDefinitionList = new ArrayList();
	}

	public void addEntityDefinition(
			final EntityDefinition vEntityDefinition)
			throws java.lang.IndexOutOfBoundsException {
		_entityDefinitionList.add(vEntityDefinition);
	}

	public void addEntityDefinition(
			final int index, final EntityDefinition vEntityDefinition)
			throws java.lang.IndexOutOfBoundsException {
		_entityDefinitionList.add(index, vEntityDefinition);
	}

	public void clearEntityDefinition() {
		_entityDefinitionList.clear();
	}

	/**
	 * Only clears the presence flag; _ddMerge keeps its last value, but hasDdMerge now reports it
	 * as unset.
	 */
	public void deleteDdMerge() {
		this._has_ddMerge = false;
	}

	public java.util.Enumeration enumerateEntityDefinition() {
		return new org.exolab.castor.util.IteratorEnumeration(
				_entityDefinitionList.iterator());
	}

	public boolean getDdMerge() {
		return this._ddMerge;
	}

	public EntityDefinition getEntityDefinition(final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _entityDefinitionList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (EntityDefinition) _entityDefinitionList.get(index);
	}

	/**
	 * Returns a new array filled from the list, so changing the array does not change the model;
	 * with no definitions it has length 0.
	 */
	public EntityDefinition[] getEntityDefinition() {
		int size = _entityDefinitionList.size();
		EntityDefinition[] mArray = new EntityDefinition[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (EntityDefinition) _entityDefinitionList
					.get(index);
		}
		return mArray;
	}

	public int getEntityDefinitionCount() {
		return _entityDefinitionList.size();
	}

	public java.lang.String getFileheader() {
		return this._fileheader;
	}

	public java.lang.String getModelLocationUrl() {
		return this._modelLocationUrl;
	}

	public java.lang.String getOutputPath() {
		return this._outputPath;
	}

	public java.lang.String getVersion() {
		return this._version;
	}

	public boolean hasDdMerge() {
		return this._has_ddMerge;
	}

	/**
	 * Turns a failed validate into false; other exceptions still propagate.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(final DocumentHandler handler) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public boolean removeEntityDefinition(
			final EntityDefinition vEntityDefinition) {
		boolean removed = _entityDefinitionList.remove(vEntityDefinition);
		return removed;
	}

	/**
	 * Setting the value also marks it present, so a later marshal writes the dd-merge element.
	 */
	public void setDdMerge(final boolean ddMerge) {
		this._ddMerge = ddMerge;
		this._has_ddMerge = true;
	}

	public void setEntityDefinition(
			final int index, final EntityDefinition vEntityDefinition)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _entityDefinitionList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_entityDefinitionList.set(index, vEntityDefinition);
	}

	/**
	 * Replaces the whole list in array order; passing an empty array leaves the model with no
	 * definitions.
	 */
	public void setEntityDefinition(
			final EntityDefinition[] vEntityDefinitionArray) {
		// -- copy array
		_entityDefinitionList.clear();

		for (int i = 0; i < vEntityDefinitionArray.length; i++) {
			_entityDefinitionList.add(vEntityDefinitionArray[i]);
		}
	}

	public void setFileheader(final java.lang.String fileheader) {
		this._fileheader = fileheader;
	}

	public void setModelLocationUrl(final java.lang.String modelLocationUrl) {
		this._modelLocationUrl = modelLocationUrl;
	}

	public void setOutputPath(final java.lang.String outputPath) {
		this._outputPath = outputPath;
	}

	public void setVersion(final java.lang.String version) {
		this._version = version;
	}

	/**
	 * The returned model is filled through EntityModelDescriptor's handlers, with
	 * entity-definition elements appended one by one.
	 */
	public static EntityModel unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (EntityModel) Unmarshaller.unmarshal(EntityModel.class, reader);
	}

	/**
	 * Checks every field against the required counts and string rules set in EntityModelDescriptor
	 * and throws ValidationException on the first failure.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
