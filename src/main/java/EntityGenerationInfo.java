import com.webobjects.eoaccess.EOAccessStuff;
import com.webobjects.eoaccess.EOAttribute;
import com.webobjects.eoaccess.EOEntity;
import com.webobjects.foundation.NSArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-entity settings for code generation. Every instance registers itself in a static map keyed
 * by its entity, so lookup(entity) returns the most recently built instance for that entity and an
 * earlier one is replaced. Name getters fall back to names derived from the entity name when
 * nothing was set.
 */
public class EntityGenerationInfo {
    
        private final EOEntity _entity;
        
        private boolean _generateFindAllMethod;
        
        private String _packageName;
        
        private StringConverter _methodArgumentConverter;
        
        private StringConverter _persistentFieldConverter;
        
        private StringConverter _lhsFieldConverter;
        
        private boolean _generateBMPBean;
        
        private boolean _generateCMPBean;
        
        private boolean _bmpInheritance;
        
        private String _fileHeader;
        
        private String _jndiName;
        
        private String _beanName;
        
        private String _remoteInterfaceName;
        
        private String _bmpClassName;
        
        private String _cmpClassName;
        
        private String _homeInterfaceName;
        
        private String _localHomeInterfaceName;
        
        private String _localInterfaceName;
        
        private String _primaryKeyClassName;
        
        private boolean _generateDAOClass;
        
        private String _daoClassName;
        
        private String _jdbcDaoClassName;
        
        private String _oracleDaoClassName;
        
        private String _viewType;
        
        private String _ejbVersion;
        
        private boolean _isLocal;
        
        private boolean _isRemote;
        
        private final String DEFAULT_PACKAGE = "somepackage";
        private final String DEFAULT_DATASOURCE = "jdbc/DataSource";
        
        /**
         * Static and shared by every instance. Entries are never removed, so each instance stays
         * reachable for as long as the class is loaded.
         */
        private static Map _infos = new HashMap();

        public EntityGenerationInfo(final EOEntity entity) {
            super();
            // The entity is the map key and the base of every default name, so a null entity is
            // rejected at once.
            if (entity == null) {
                throw new IllegalArgumentException();
            }
            _entity = entity;
            // The instance registers itself before the converters are set, so it is visible
            // through lookup() while still being built.
            _infos.put(entity,this);
            // The converters start with defaults so their getters never return null; their setters
            // reject null as well.
            methodArgumentConverter(new IdentityConverter());
            persistentFieldConverter(new IdentityConverter());
            // Default left-hand-side converter: it prefixes "this." to the field name, so "name"
            // becomes "this.name".
            lhsFieldConverter(new StringConverter() {

                public String convert(String instr) {
                    return "this." + instr;
                }
            });
        }
        
        /**
         * Looks up an existing generation information from the entity specified.
         */
        public static EntityGenerationInfo lookup(final EOEntity entity) {
            // Returns null when no instance has been built for this entity.
            return (EntityGenerationInfo) _infos.get(entity);
        }
        
        /**
         * 
         * @return the package name.
         */
        public String packageName() {
            // An unset package name falls back to DEFAULT_PACKAGE. Calling packageName(null)
            // restores the default.
            if (_packageName == null)
                return DEFAULT_PACKAGE;
            return _packageName;
        }
        public void packageName(final String packageName) {
            _packageName = packageName;
        }
        
        
        
        /**
         * 
         * @return the EJB version
         */
        public String ejbVersion() {
            return _ejbVersion;
        }
        
        /**
         * Sets the EJB version.
         * 
         * @param ejbVersion The EJB version.
         */
        public void ejbVersion(final String ejbVersion) {
            _ejbVersion = ejbVersion;
        }
        /**
         * 
         * @return the view type: local/remote
         */
        public String viewType() {
            return _viewType;
        }
        
        /**
         * Sets the view type.
         * 
         * @param viewType The view type (local / remote).
         */
        public void viewType(String viewType) {
            _viewType = viewType;
        }
        
        /**
         * @return Returns true if a default findAll method will be
         * generated.
         */
        public boolean generateFindAllMethod() {
            return _generateFindAllMethod;
        }
        public void generateFindAllMethod(final boolean generateFindAllMethod) {
            _generateFindAllMethod = generateFindAllMethod;
        }
        
        /**
         * @return Returns the EOEntity for this generation information.
         */
        public EOEntity entity() {
            return _entity;
        }

        public String fileHeader() {
            return _fileHeader;
        }

        public void fileHeader(String fileHeader) {
            _fileHeader = fileHeader;
        }
        
        /**
         * @return Returns <code>true</code> if a DAO class
         * must be generated.
         */
        public boolean generateDAOClass() {
            return _generateDAOClass;
        }
        
        /**
         * Sets if a DAO class must be generated 
         * @param flag
         */
        public void generateDAOClass(boolean flag) {
            _generateDAOClass = flag;
        }
        
        /**
         * @return Returns <code>true</code> if a CMP bean must be generated.
         */
        public boolean generateCMPBean() {
            return _generateCMPBean;
        }
        public void generateCMPBean(boolean generateCMP) {
            _generateCMPBean = generateCMP;
        }
        /**
         * @return Returns <code>true</code> if a BMP bean must be generated.
         */
        public boolean generateBMPBean() {
            return _generateBMPBean;
        }
        
        public void generateBMPBean(boolean generateBMPBean) {
            _generateBMPBean = generateBMPBean;
        }
        
        public boolean isLocal() {
            return _isLocal;
        }
        
        public void setLocal(final boolean isLocal) {
            _isLocal = isLocal;
        }
        
        public boolean isRemote() {
            return _isRemote;
        }
        
        public void setRemote(final boolean isRemote) {
            _isRemote = isRemote;
        }
        
        /**
         * 
         * @return The method argument converter.
         */
        public StringConverter methodArgumentConverter() {
            return _methodArgumentConverter;
        }
        public void methodArgumentConverter(StringConverter methodArgumentConverter) {
            // Null is rejected, so this converter always holds a usable value.
            if (methodArgumentConverter == null) {
                throw new IllegalArgumentException();
            }
            _methodArgumentConverter = methodArgumentConverter;
        }
        /**
         * 
         * @return The persistent field converter.
         */
        public StringConverter persistentFieldConverter() {
            return _persistentFieldConverter;
        }
        public void persistentFieldConverter(final StringConverter persistentFieldConverter) {
            // Null is rejected, so this converter always holds a usable value.
            if (persistentFieldConverter == null) {
                throw new IllegalArgumentException();
            }
            _persistentFieldConverter = persistentFieldConverter;
        }
        /**
         * 
         * @return The LHS persistent field converter.
         */
        public StringConverter lhsFieldConverter() {
            return _lhsFieldConverter;
        }
        public void lhsFieldConverter(final StringConverter lhsFieldConverter) {
            // Null is rejected, so the "this." default can only be replaced by another converter.
            if (lhsFieldConverter == null) {
                throw new IllegalArgumentException();
            }
            _lhsFieldConverter = lhsFieldConverter;
        }
        /**
         * @return Returns true if the generated bmp bean has to follow
         * inheritance rules.
         */
        public boolean bmpInheritance() {
            return _bmpInheritance;
        }
        public void bmpInheritance(final boolean bmpInheritance) {
            _bmpInheritance = bmpInheritance;
        }
        /**
         * 
         * @return The name of this Entity Java Bean. If a bean name
         * has not been explicitely set, a standard Bean name is constructed:
         * <code>entity().name()</code> + <code>Bean</code>.
         */
        public String beanName() {
            String beanName = _beanName;
            // The default is not stored, so it follows later changes to the entity name. For an
            // entity named "Order" it is "OrderBean". Any set name, including an empty one, is
            // returned as it is.
            if (beanName == null) {
                beanName = _entity.name() + "Bean";
            }
            return beanName;
        }
        
        /**
         * @return Returns the remote interface name of this entity bean.
         */
        public String remoteInterfaceName() {
            // No default is derived here. This returns null until a name is set.
            return _remoteInterfaceName;
        }
        
        /**
         * Sets the remote interface name.
         * 
         * @param remoteInterfaceName
         */
        public void remoteInterfaceName(final String remoteInterfaceName) {
            _remoteInterfaceName = remoteInterfaceName;
        }
        
        /**
         * @return The local interface name.
         */
        public String localInterfaceName() {
            // No default is derived here. This returns null until a name is set.
            return _localInterfaceName;
        }
        
        public void localInterfaceName(final String localInterfaceName) {
            _localInterfaceName = localInterfaceName;
        }
        
        
        /**
         * @return Returns the local home interface name of this entity bean.
         */
        public String localHomeInterfaceName() {
            // No default is derived here. This returns null until a name is set.
            return _localHomeInterfaceName;
        }
        
        /**
         * Sets the local home interface name.
         * 
         * @param localHomeInterfaceName
         */
        public void localHomeInterfaceName(final String localHomeInterfaceName) {
            _localHomeInterfaceName = localHomeInterfaceName;
        }
        
        
        /**
         * @return The BMP class Name. If a BMP class name
         * has not been explicitely set, a standard class name is constructed:
         * <code>entity().name()</code> + <code>BMP</code>.
         */
        public String bmpClassName() {
            String bmpClassName = _bmpClassName;
            if (bmpClassName == null) {
                // For an entity named "Order" the default is "OrderBMP".
                bmpClassName = _entity.name() + "BMP";
            }

            return bmpClassName;
        }
        public void bmpClassName(String bmpClassName) {
            _bmpClassName = bmpClassName;
        }
        
        public String daoClassName() {
            String daoClassName = _daoClassName;
            if (daoClassName == null) {
                // For an entity named "Order" the default is "OrderDAO".
                daoClassName = _entity.name() + "DAO";
            }
            return daoClassName;
        }
        
        public void setDaoClassName(final String daoClassName) {
            _daoClassName = daoClassName;
        }
        
        public String oracleDaoClassName() {
            String oracleDaoClassName = _oracleDaoClassName;
            
            if (oracleDaoClassName == null) {
                // For an entity named "Order" the default is "OrderOracleDAO". This class has no
                // setter for this name, so the default is always used.
                oracleDaoClassName = _entity.name() + "OracleDAO";
            }
            return oracleDaoClassName;
        }
        
        /**
         * @return the DAO class name
         */
        public String jdbcDaoClassName() {
            String jdbcDaoClassName = _jdbcDaoClassName;
            if (jdbcDaoClassName == null) {
                // The suffix is "DaoJdbc", not "DAO": for an entity named "Order" the default is
                // "OrderDaoJdbc".
                jdbcDaoClassName = _entity.name() + "DaoJdbc";
            }

            return jdbcDaoClassName;
        }
        
        public void setJdbcDaoClassName(final String jdbcDaoClassName) {
            _jdbcDaoClassName = jdbcDaoClassName;
        }
        
        /**
         * @return The CMP class name. If a CMP class name
         * has not been explicitely set, a standard class name is constructed:
         * <code>entity().name()</code> + <code>CMP</code>.
         */
        public String cmpClassName() {
            String cmpClassName = _cmpClassName;
            if (cmpClassName == null) {
                // For an entity named "Order" the default is "OrderCMP".
                cmpClassName = _entity.name() + "CMP";
            }

            return cmpClassName;
        }
        public void cmpClassName(final String cmpClassName) {
            _cmpClassName = cmpClassName;
        }

        /**
         * Returns the home interface name. If one has not been
         * explicitly set, the default one is computed:
         * <code>_entity.name() + "Home"</code>.
         * 
         * @return The home interface name.
         */
        public String homeInterfaceName() {
            String homeInterfaceName = _homeInterfaceName;
            if (homeInterfaceName == null) {
                // For an entity named "Order" the default is "OrderHome".
                homeInterfaceName = _entity.name() + "Home";
            }
            return homeInterfaceName;
        }
        public void homeInterfaceName(final String homeInterfaceName) {
            _homeInterfaceName = homeInterfaceName;
        }
        
        public String primaryKeyClassName() {
            String primaryKeyClassName = _primaryKeyClassName;
            // With no name set, a compound key gets a generated class name, for example "OrderPK".
            // A single-attribute key uses the fully qualified Java type of that attribute. An
            // entity with no primary key attributes reaches objectAtIndex(0) on an empty array.
            if (primaryKeyClassName == null) {
            	NSArray pkAttributes = _entity.primaryKeyAttributes();
            	if(pkAttributes.count() > 1) {
	                primaryKeyClassName = _entity.name() + "PK";
                } else {
                	primaryKeyClassName = EOAccessStuff.getJavaType((EOAttribute)pkAttributes.objectAtIndex(0)).getName();
                }
            }
            return primaryKeyClassName;
        }
        public void primaryKeyClassName(final String primaryKeyClassName) {
            _primaryKeyClassName = primaryKeyClassName;
        }
        /**
         * @return Returns the name of the datasource JNDI.
         */
        public String datasourceJndiName() {
            // An unset JNDI name falls back to DEFAULT_DATASOURCE.
            if (_jndiName == null) {
                return DEFAULT_DATASOURCE;
            }
            return _jndiName;
        }
        
        /**
         * Sets the name of the datasource JNDI.
         * 
         * @param jndiName the JNDI name of the datasource
         */
        public void datasourceJndiName(final String jndiName) {
            _jndiName = jndiName;
        }
}
