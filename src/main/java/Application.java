/*
 * Runs a command-line generator of EJB entity bean sources from EOModel entities. The constructor,
 * which WOApplication.main invokes, parses the arguments that main saved and then handles each
 * configuration URL in turn. For each one it loads an XML configuration, opens the EOModel it
 * names, builds one EntityGenerationInfo per configured entity it finds, and passes the list to
 * generateEntityBeans. That method writes a file for each willing generator and entity under a
 * package directory, plus an optional merge defaults file, and returns an error count that the
 * constructor sums into the exit status.
 */
import com.webobjects.appserver.WOApplication;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOEntity;
import com.webobjects.eoaccess.EOModel;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Application extends WOApplication {
  /**
   * Set by main before WOApplication.main builds the instance, because the constructor reads the
   * arguments from here and not from a parameter.
   */
  static String[] _argv;
  /** List of configuration URLs to be processed. */
  private final ArrayList _configURLs = new ArrayList();
  /** set if the output path is to be overriden */
  private String _overrideOutputPath = null;
  /** verbosity flag */
  private boolean _verbose = true;

  public static void main(String argv[]) {
    _argv = argv;
    // WOApplication.main instantiates this class, so all generation runs inside the constructor,
    // which ends by calling System.exit.
    WOApplication.main(argv, Application.class);
  }

  /**
   * Returns true when usage should be shown: on -h, when -o has no following value, or when no
   * configuration URL was given at all.
   */
  public boolean processArguments(String [] argv) {
    // Starts true so that an argument list with only flags, or an empty one, still counts as a
    // request for help.
    boolean requestedHelp = true;
    try {
      for (int i = 0; i < argv.length; i++) {
        String arg = argv[i];
        if (arg.equals("-h")) {
          return true;
        } else if (arg.equals("-o")) {
          // Consumes the next argument; if there is none, the index error is caught below and
          // treated as a help request.
          _overrideOutputPath = argv[++i];
        } else if (arg.equals("-q")) {
          _verbose = false;
        } else {
          // assume it is a URL to a config file
          requestedHelp = false;
          try {
            _configURLs.add(new java.net.URL(argv[i]));
          } catch (java.net.MalformedURLException e) {
            System.err.println("Configuration location "+argv[i]+" must be specified as a URL:" + e);
            System.exit(1);
          }
        }
      }
    } catch (IndexOutOfBoundsException e) {
      return true;
    }
    return requestedHelp;
  }

  public void usage() {
    System.err.println("Usage: EOBeanBuilderTool [-h] [-q][-o path] configuration-url+");
    System.err.println("       -h show this help");
    System.err.println("       -q quiet");
    System.err.println("       -o generate the files in a different directory than configured in the configuration file");
    System.err.println("       configuration-url... e.g. file:/Users/Shared/Model.xml");
    System.err.println("Exit.");
  }

  public Application() {
    if (processArguments(_argv)) {
      usage();
      System.exit(1);
    }

    // Sums the errors of every configuration; one whose generation fails counts as one error.
    int errorCount = 0;
    for (int i = 0; i < _configURLs.size(); i++) {
      java.net.URL configURL = (java.net.URL)_configURLs.get(i);

      EntityModel entityModel = null;
      // A load or parse failure ends the process with status 1, so the code after this block only
      // runs with a loaded model.
      try (InputStreamReader reader = new InputStreamReader(configURL.openStream())) {
        entityModel = EntityModel.unmarshal(reader);
      } catch (java.io.IOException e) {
        System.err.println("Configuration could not be loaded:" + e);
        System.exit(1);
      } catch (org.exolab.castor.xml.MarshalException e) {
        System.err.println("Configuration from "+configURL+" is structually invalid:" + e);
        System.exit(1);
      } catch (org.exolab.castor.xml.ValidationException e) {
        System.err.println("Configuration from "+configURL+" is structually invalid:" + e);
        System.exit(1);
      }

      String modelLocationUrl = entityModel.getModelLocationUrl();
      // Only file: URLs are accepted, because EOModel is opened from a plain path.
      if (!modelLocationUrl.startsWith("file:")) {
        System.err.println("Model location must begin with file:/");
        System.exit(1);
      }
      // Drops the five characters of "file:", e.g. "file:/tmp/x.eomodeld" becomes
      // "/tmp/x.eomodeld".
      String modelLocationFilename = modelLocationUrl.substring(5);

      EOModel model = new EOModel(modelLocationFilename);
      NSMutableArray entityInfos = new NSMutableArray();
      // The -o path, when given, replaces the configured output path for every configuration.
      String outputPath = _overrideOutputPath != null ? _overrideOutputPath : entityModel.getOutputPath();

      int entityDefinitionCount = entityModel.getEntityDefinitionCount();
      for (int j = 0; j < entityDefinitionCount; j++) {
        EntityDefinition entityDefinition = entityModel.getEntityDefinition(j);
        EOEntity entity = model.entityNamed(entityDefinition.getEntityName());
        // A missing entity is reported and skipped. If none are found, generateEntityBeans returns
        // an error.
        if (entity == null) {
          System.err.println("Can't find entity named \"" + entityDefinition.getEntityName() + "\" in EOModel " + modelLocationFilename);
        }  else {
          EntityGenerationInfo info = new EntityGenerationInfo(entity);
          info.packageName(entityDefinition.getPackageName());

          info.fileHeader(entityModel.getFileheader());
          info.homeInterfaceName(entityDefinition.getHomeInterfaceName());
          info.remoteInterfaceName(entityDefinition.getRemoteInterfaceName());
          info.localHomeInterfaceName(entityDefinition.getLocalHomeInterfaceName());
          info.localInterfaceName(entityDefinition.getLocalInterfaceName());
          info.primaryKeyClassName(entityDefinition.getPkClassName());
          info.generateFindAllMethod(entityDefinition.getGenerateFindallMethod());

          // Chooses the view type from which home interfaces are named: home only gives remote,
          // local home only gives local, and both give both. Naming neither throws
          // IllegalArgumentException out of the constructor.
          if (entityDefinition.getLocalHomeInterfaceName() == null) {
            // remote only
            info.setLocal(false);
            if (entityDefinition.getHomeInterfaceName() == null) {
              throw new IllegalArgumentException();
            } else {
              info.setRemote(true);
              info.viewType("remote");
            }
          } else {
            info.setLocal(true);
            // local only, or local & remote
            if (entityDefinition.getHomeInterfaceName() == null) {
              info.setRemote(false);
              info.viewType("local");
            } else {
              info.setRemote(true);
              info.viewType("both");
            }
          }

          info.ejbVersion(entityDefinition.getEjbVersion());

          // CMP and BMP sections are independent, and a definition can enable either one, both or
          // neither; the generators later check these flags.
          CmpSection cmp = entityDefinition.getCmpSection();
          if (cmp != null) {
            info.cmpClassName(cmp.getClassName());
            info.generateCMPBean(true);
          }

          BmpSection bmp = entityDefinition.getBmpSection();
          if (bmp != null) {
            info.bmpClassName(bmp.getClassName());
            info.generateBMPBean(true);
            info.datasourceJndiName(bmp.getDatasourceName());
            info.bmpInheritance(bmp.getExtendsCmpBean());
            info.generateDAOClass(bmp.getGenerateDaoClasses());
            info.setJdbcDaoClassName(bmp.getDaoJdbcClassName());
            info.setDaoClassName(bmp.getDaoInterfaceName());
          }

          // Warns when the entity has a composite key but FileGenerationHelper judges the key
          // primitive.
          if (entity.primaryKeyAttributes().count() > 1 && FileGenerationHelper.isPrimitivePK(info)) {
            System.err.println("\tWarning: You have more than one primary key defined but you are not defining a special PK class.");
          }
          entityInfos.addObject(info);
        }
      }
      // An IOException here counts as one error, and the loop goes on to the next configuration.
      try {
        errorCount += generateEntityBeans(entityInfos, outputPath, entityModel.getDdMerge());
      } catch (java.io.IOException e) {
        System.err.println("Some of the files could not be generated:" + e);
        errorCount++;
      }
    }
    if (_verbose) {
      System.err.println("EJB generation finished with "+errorCount+" errors");
    }
    // The exit status is 0 only when no configuration reported errors.
    System.exit(errorCount > 0 ? 1 : 0);
  }

  /**
   * Checks the output directory without creating it, printing the reason when it is missing or not
   * writable.
   */
  private static boolean goodOutputPath(String pathName) {
    File fpath = new File(pathName);
    if ( !fpath.exists()) {
      System.err.println("The output directory doesn't exist: " + pathName );
      return false;
    } else {
      boolean writable = fpath.canWrite();
      if (!writable) {
        System.err.println("You don't have write permissions to the output directory: " + pathName );
      }
      return writable;
    }
  }

  /**
   * Returns the number of files that failed, or 1 if the output directory cannot be used or no
   * entity was found; a failure in one file does not stop the others. The merge file is only
   * written when mergeDirEntityBeans is set.
   */
  int generateEntityBeans(NSArray entityInfos, String outputPath, boolean mergeDirEntityBeans) throws java.io.IOException {

    // An unusable directory or an empty entity list counts as one error, and no files are written.
    if (!goodOutputPath(outputPath)) {
      return 1;
    }
    if (entityInfos.count() == 0) {
      System.err.println("None of the configured entities was found, so no file was generated");
      return 1;
    }

    int errorCount = 0;
    // A request built in place, never sent, gives the generators the WOContext they need to render
    // responses outside a real request.
    WOContext context = new WOContext(new WORequest("GET", "http://localhost/cgi-bin/WebObjects/EOBeanBuilderTool/1", "HTTP/1.0", new NSDictionary(), new NSData(), new NSDictionary()));

    // Both generators are reused for every entity. BMP20BeanGenerator extends the CMP generator
    // but writes a separate file.
    FileGenerationHelper[] fileGenerationHelpers = {
      new CMP20BeanGenerator(context),
      new BMP20BeanGenerator(context)
    };

    for (int i = 0; i < entityInfos.count(); i++) {
      EntityGenerationInfo entityInfo = (EntityGenerationInfo)entityInfos.objectAtIndex(i);
      // Maps the package to nested directories, e.g. package "a.b" under "out" gives "out/a/b" on
      // Unix.
      String effectiveOutputPath = outputPath + File.separator + entityInfo.packageName().replace('.', File.separatorChar);
      new File(effectiveOutputPath).mkdirs();

      for (int j = 0; j < fileGenerationHelpers.length; j++) {
        FileGenerationHelper fileGenerationHelper = fileGenerationHelpers[j];
        // setInfo must come first, because willGenerateSource, generateResponse and filename all
        // read the current entity's info.
        fileGenerationHelper.setInfo(entityInfo);
        if (fileGenerationHelper.willGenerateSource()) {
          try {
            // Any failure in one file is counted and printed, and the remaining generators and
            // entities still run.
            saveContentsToFile(fileGenerationHelper.generateResponse().contentString(), effectiveOutputPath, fileGenerationHelper.filename());
          } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Encountered "+e+" while generating file "+fileGenerationHelper.filename());
            errorCount++;
          }
        }
      }
    }

    if (!mergeDirEntityBeans) {
      return errorCount;
    }
    // Generated once per configuration from the first entity's info, written directly under
    // outputPath.
    FileGenerationHelper fileGenerationHelper = new JBossDefaults(context);
    // The defaults file is generated once from the first entity's info.
    fileGenerationHelper.setInfo((EntityGenerationInfo)entityInfos.objectAtIndex(0));
    try {
      // The XDocletMergeDir directory is created under outputPath before the defaults file is
      // written.
      new File(outputPath + File.separator + "XDocletMergeDir").mkdirs();
      saveContentsToFile(fileGenerationHelper.generateResponse().contentString(), outputPath, fileGenerationHelper.filename());
    } catch(Exception e) {
      e.printStackTrace();
      System.err.println("Encountered "+e+" while generating file "+fileGenerationHelper.filename());
      errorCount++;
    }
    return errorCount;
  }

  /**
   * Writes the contents to outputPath/outputFilename, replacing any existing file, with the
   * platform default encoding of FileWriter.
   */
  private void saveContentsToFile(String contents, String outputPath, String outputFilename) throws java.io.IOException {
    String filename = outputPath + File.separator + outputFilename;
    // The writer is closed even when the write fails. The IOException then reaches the caller,
    // which counts it as an error.
    try (FileWriter file = new FileWriter(new File(filename))) {
      file.write(contents, 0, contents.length());
    }
    if (_verbose) {
      System.err.println("Wrote file " + filename);
    }
  }
}
