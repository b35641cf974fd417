/*
 * Component that writes the JBoss CMP JDBC defaults file into the XDoclet merge directory. It
 * picks the datasource mapping name from the JDBC driver named in the entity model's connection
 * dictionary. The entity comes from the inherited info object, so setInfo must run before
 * getMapping.
 */
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSDictionary;

import java.util.HashMap;
import java.util.Map;

public class JBossDefaults extends FileGenerationHelper {

    /**
     * Instance field filled by the initializer block, so each component gets its own copy; both
     * MySQL driver classes share one mapping.
     */
    public Map driverToMapping = new HashMap();
    
    {
        // JDBC driver class to JBoss CMP datasource mapping name
        driverToMapping.put("org.hsqldb.jdbcDriver", "Hypersonic SQL");
        driverToMapping.put("COM.ibm.db2.jdbc.app.DB2Driver", "DB2");
        driverToMapping.put("com.informix.jdbc.IfxDriver", "InformixDB");
        driverToMapping.put("com.microsoft.jdbc.sqlserver.SQLServerDriver", "MS SQLSERVER");
        driverToMapping.put("com.mysql.jdbc.Driver", "mySQL");
        driverToMapping.put("org.gjt.mm.mysql.Driver", "mySQL");
        driverToMapping.put("oracle.jdbc.driver.OracleDriver", "Oracle8");
        driverToMapping.put("org.postgresql.Driver", "PostgreSQL");
        driverToMapping.put("com.sap.dbtech.jdbc.DriverSapDB", "SapDB");
        driverToMapping.put("solid.jdbc.SolidDriver", "SOLID");
        driverToMapping.put("com.sybase.jdbc2.jdbc.SybDataSource", "Sybase");
    }
    
    public JBossDefaults(WOContext context) {
        super(context);
    }


    /**
     * Relative path that places the file inside the XDoclet merge directory.
     */
    public String filename() {
        return "XDocletMergeDir/jbosscmp-jdbc-defaults.xml";
    }
    
    public boolean willGenerateSource() {
        return true;
    }

    /**
     * A missing "driver" key or an unlisted driver class both give "UNKNOWN", so the file is still
     * produced.
     */
    public String getMapping() {
        NSDictionary connDict = entity().model().connectionDictionary();
        String mapped = (String)driverToMapping.get(connDict.objectForKey("driver"));
        if (mapped == null) {
            mapped = "UNKNOWN";
        }
        return mapped;
    }
}
