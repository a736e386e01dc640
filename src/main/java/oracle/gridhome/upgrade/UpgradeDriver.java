/*
 * Exports, imports and upgrades the RHPS repository schema held in the management database, and
 * copies repository entities from an older versioned schema into the current one. main reads the
 * command word and hands off to doExport, doImport or doUpgrade; upgradeSchema chains the schema
 * set-up, an optional import and the upgrade, then starts the server. Export and import gather the
 * management listener node, address and port and the PDB name, and funnel into doExpImp, which
 * runs Data Pump through a temporary tnsnames.ora. doUpgrade loads the old repository classes by
 * reflection from a package named after the version digits, fills the static factory fields for
 * the new repository, then invokes the versioned copy methods in an order that makes referenced
 * entities exist before the entities pointing at them. main ends through exit, which closes the
 * trace before the JVM stops.
 */
package oracle.gridhome.upgrade;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;

import oracle.cluster.asm.DiskGroup;
import oracle.cluster.cmdtools.ASMCMDUtil;
import oracle.cluster.cmdtools.CRSCTLUtil;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.DataPumpUtil;
import oracle.cluster.cmdtools.MGMTCAUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.cmdtools.SRVCTLUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.install.InstallException;
import oracle.cluster.nodeapps.Listener;
import oracle.cluster.nodeapps.ListenerException;
import oracle.cluster.nodeapps.NodeAppsFactory;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.server.Node;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.repository12201.AuditImpl;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.AuditFactory;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.HolderFactory;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageState;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.MoveDBStateException;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.PersistenceException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.RepositoryFactoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.TargetType;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionFactory;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.repository12102.GHSPersistence;
import oracle.gridhome.repository12102.StoreException;
import oracle.gridhome.repository12102.WorkingCopyException;
import oracle.gridhome.repository12201.MoveDBState;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 *  This class is used to migrate the rhprepos schema in case of upgrade/export/import.
 */
public class UpgradeDriver {
    /**
     * Factories bound to the new repository. They start null and are assigned in doUpgrade before
     * any copy method is invoked; the public copy methods read these fields instead of taking them
     * as parameters, so calling one without that set-up meets null factories.
     */
    private static ACEFactory aFact = null;
    private static HolderFactory hFact = null;
    private static SiteFactory sFact = null;
    private static RoleFactory rFact = null;
    private static OSUserFactory uFact = null;
    private static ImageFactory iFact = null;
    private static ImageSeriesFactory isFact = null;
    private static WorkingCopyFactory wcFact = null;
    /**
     * auFact, mdbsFact and uaFact are assigned only when upgrading from digits above 12102, the
     * only case whose copy methods use them. itFact is assigned for every upgrade because both
     * image copy variants look image types up through it.
     */
    private static AuditFactory auFact = null;
    private static ImageTypeFactory itFact = null;
    private static MoveDBStateFactory mdbsFact = null;
    private static UserActionFactory uaFact = null;

    /**
     * Prefix of the versioned repository packages; doUpgrade appends the version digits, so
     * "12102" selects oracle.gridhome.repository12102 and "12201" selects
     * oracle.gridhome.repository12201.
     */
    private static final String PACKAGE = "oracle.gridhome.repository";
    private static final String RHP_DMP_DIR = "rhpdata";
    /**
     * Fixed dump name used for disk group exports and for the disk group import; local file
     * exports and imports use the name the user gives instead.
     */
    private static final String DMP_FILE = "rhprepos.dmp";
    /**
     * Bundle for the usage and purpose texts printed by the usage helpers.
     */
    private static final MessageBundle msgBndl = MessageBundle.getMessageBundle(PrCgMsgID.facility);
    /**
     * Bundle for the numbered messages looked up by string id, such as 1100 and 1698.
     */
    private static final MessageBundle msgBndlPrGo = MessageBundle.getMessageBundle("PrGo");
    /**
     * Bundle for progress lines and for the message ids passed to RepositoryException.
     */
    private static final MessageBundle msgBndlPrGr = MessageBundle.getMessageBundle(PrGrMsgID.facility);
    /**
     * Progress lines go to standard output; usage text and the final error message go to standard
     * error, while detail goes to the trace file.
     */
    private static final PrintStream m_out = System.out;
    private static final PrintStream m_err = System.err;

    /**
     *  The main method of UpgradeDriver, which is responsible for calling other methods based on 
     *  the command line arguments.
     *
     *  @param args The command line arguments passed to the 'rhprepos' command.
     */
    public static void main (String args[]) throws RepositoryException {
        // Tracing is switched on before anything else, so the sandbox check and argument parsing
        // are traced as well.
        setInternalDebugLevel();
        
        // In a sandbox the command succeeds without doing anything; exit ends the process, so
        // nothing after this runs.
        if (Utils.isSandboxEnv()) {
            Trace.out("Using Sandbox for dry run. Skip the rhprepos actions.");
            exit(0);
        }
        
        // printFullUsage never returns because it calls exit, which keeps args[0] below from being
        // read on an empty array.
        if (args.length == 0) {
            Trace.out("Missing command");
            printFullUsage();
        }

        // The arguments are joined only for the trace, each followed by a space, so "export
        // -expfile /tmp/r" is traced as "export -expfile /tmp/r ".
        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            sb.append(arg).append(" ");
        }
        Trace.out("Arguments received: %s", sb.toString());

        // Only RepositoryException is caught here. Each command method converts its own checked
        // failures into that type, so the catch at the end turns any of them into a message on
        // standard error and exit status 1.
        try {
            final String EXPORT = "export";
            final String IMPORT = "import";
            final String UPGRADE = "upgrade";
            final String UPGRADE_SCHEMA = "upgradeSchema";
            
            final String CRSHOME_OPT = "-crshome";
            final String EXPFILE_OPT = "-expfile";
            final String FROMVERSION_OPT = "-fromversion";
            final String IMPFILE_OPT = "-impfile";

            // A switch on the command word; any word other than the four constants falls to the
            // default branch and prints usage.
            switch (args[0]) {
            case EXPORT:
                // Each command takes exactly one option and one value. The usage helpers exit the
                // process, so a wrong count never reaches the reads of args[1] and args[2].
                if (args.length != 3) {
                    Trace.out("Unexpected number of arguments: %d", args.length);
                    printExpUsage();
                }

                // Exactly one of crshome and expfile ends up non-null. -crshome makes doExport
                // write rhprepos.dmp into the RHP disk group of that home; -expfile writes a local
                // dump file and uses the local CRS home.
                String crshome = null;
                String expfile = null;
                switch (args[1]) {
                case CRSHOME_OPT:
                    crshome = args[2];
                    break;
                case EXPFILE_OPT:
                    expfile = args[2];
                    break;
                default:
                    Trace.out("Invalid option: %s", args[1]);
                    printExpUsage();
                    break;
                }
                // An unknown option has already exited through printExpUsage, so doExport always
                // receives one non-null argument here.
                doExport (crshome, expfile);
                break;
                
            case IMPORT:
                if (args.length != 3) {
                    Trace.out("Unexpected number of arguments: %d", args.length);
                    printImpUsage();
                }

                // Only -impfile is accepted, and its value is taken as a local dump path, so an
                // import started from the command line always reads a file, never the disk group.
                if (!args[1].equals(IMPFILE_OPT)) {
                    Trace.out("Invalid option: %s", args[1]);
                    printImpUsage();
                }

                // A null value is reserved for the upgradeSchema path, which imports the dump left
                // in the disk group.
                doImport (args[2]);
                break;
                
            case UPGRADE:
                if (args.length != 3) {
                    Trace.out("Unexpected number of arguments: %d", args.length);
                    printUpgUsage();
                }

                // The value is used as the version digits themselves, such as 12102 or 12201,
                // which doUpgrade turns directly into package and method names.
                if (!args[1].equals(FROMVERSION_OPT)) {
                    Trace.out("Invalid option: %s", args[1]);
                    printUpgUsage();
                }

                doUpgrade (args[2]);
                break;
                
            case UPGRADE_SCHEMA:
                // upgradeSchema shares the upgrade usage text, but its value is parsed as a full
                // version by Version.getVersion and reduced to digits only later, through
                // processVersion.
                if (args.length != 3) {
                    Trace.out("Unexpected number of arguments: %d", args.length);
                    printUpgUsage();
                }

                if (!args[1].equals(FROMVERSION_OPT)) {
                    Trace.out("Invalid option: %s", args[1]);
                    printUpgUsage();
                }
                
                // The UPGRADE_SCHEMA operation also executes the import and upgrade 
                // operations inside of it, so we don't need to do them here
                try {
                    // The CRS home and the node hosting the management database are what the
                    // MGMTCAUtil helper is built from; it performs the schema set-up chosen below.
                    String home = new Util().getCRSHome();
                    String node = (new ClusterwareInfo()).getMgmtDBNodeName();
                    MGMTCAUtil mgmtcaUtil = new MGMTCAUtil(home, node);
                    // The parsed version decides both the schema set-up and whether any data is
                    // carried over.
                    Version version = Version.getVersion(args[2]);

                    //set up the schema first
                    if (Version.isPre122(version)) {
                        Trace.out("Unlocking new schema");
                        mgmtcaUtil.setGHSUserPass();
                    } else {
                        Trace.out("Creating new schema");
                        // Both names come from GridHomeFactory: one for the version given on the
                        // command line, the other from the no-argument overload.
                        String oldSchema = GridHomeFactory.getRHPSSchemaName(version);
                        String currSchema = GridHomeFactory.getRHPSSchemaName();
                        mgmtcaUtil.migrateRHPSchema(oldSchema, currSchema);
                    }

                    // The grid home server object is fetched only after the schema step, so a
                    // failure there still leaves the schema prepared.
                    GridHomeFactory ghFac = GridHomeFactory.getInstance();
                    GridHomeServer ghs = ghFac.getGridHomeServer();
                    
                    // When isLocalRHPS is false the repository contents are carried over and the
                    // server is started; when it is true the schema set-up above is all that
                    // happens.
                    if (!ghs.isLocalRHPS()) {
                        try {
                            if (!Version.isPre12102(version)) {
                                if (version.equals(Version.get12102Version())) {
                                    doImport (null);
                                }
                                // processVersion reduces the Version to the digits doUpgrade
                                // needs; if its string form is 12.1.0.2.0 the result is "12102".
                                doUpgrade (processVersion(version));
                            }
                        } catch (RepositoryException e) {
                            Trace.out("RepositoryException: %s", e.getMessage());
                            // A RepositoryException whose message contains ASMCMD-8002 or
                            // PRCW-1006 is traced as nothing to upgrade and the flow goes on to
                            // start the server; any other one is rethrown to the outer catch and
                            // ends with status 1.
                            if (e.getMessage().contains("ASMCMD-8002") || e.getMessage().contains("PRCW-1006")) {
                                Trace.out("Nothing to upgrade");
                            } else {
                                throw e;
                            }
                        }
                        // The start comes after import and upgrade because both call
                        // checkRHPSOffline and would refuse to run against a running server.
                        ghs.start();
                    }
                } catch (NotExistsException e) {
                    // Raised when no RHPS is configured; this counts as success and the command
                    // exits with status 0.
                    Trace.out("No RHPS configured. Nothing to upgrade.");
                } catch (AlreadyRunningException e) {
                    // Only traced, so the command still exits with status 0 in this case.
                    Trace.out("Ignoring AlreadyRunningException");
                } catch (CmdToolUtilException | ConfigurationException | 
                        GridHomeServerException | InstallException | UtilException e) {
                    // Tool, configuration, server, install and utility failures keep only their
                    // message and are rethrown as RepositoryException so the outer catch sets
                    // status 1.
                    Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                    throw new RepositoryException(e.getMessage());
                } catch (SoftwareModuleException e) {
                    Trace.out("SoftwareModuleException: %s", e.getMessage());
                    throw new RepositoryException(e.getMessage());
                }
                break;
                
            // Unknown command words print the combined usage and exit with status 1.
            default:
                printFullUsage();
                break;
            }
        } catch (RepositoryException e) {
            // The trace gets the message followed by one line per stack frame; a null message
            // gives just the frames. The user sees only the message on standard error.
            sb = ((null == e.getMessage()) ? new StringBuilder() :
                    new StringBuilder(e.getMessage()).append(ResourceLiterals.LINESEP));
            for (StackTraceElement element : e.getStackTrace()) {
                sb.append(element.toString()).append(ResourceLiterals.LINESEP);
            }
            Trace.out("RepositoryException: %s", sb.toString());
            
            // println of a null message prints the text "null".
            m_err.println(e.getMessage());
            exit(1);
        }

        // Reached when a command returns normally or the upgradeSchema path found nothing to
        // upgrade.
        exit(0);
    }

    /**
     * Each usage helper prints its lines to standard error and ends the process with status 1, so
     * callers treat it as not returning.
     */
    private static void printExpUsage()
    {
        m_err.println(msgBndl.getMessage(PrCgMsgID.EXPORT_PURPOSE, false));
        m_err.println(msgBndl.getMessage(PrCgMsgID.EXPORT_USAGE, false));
        m_err.println(msgBndl.getMessage(PrCgMsgID.EXPFILE_OPT, false));
        exit(1);        
    }
    
    /**
     * Import usage: purpose, syntax and the -impfile option, then status 1.
     */
    private static void printImpUsage()
    {
        m_err.println(msgBndl.getMessage(PrCgMsgID.IMPORT_PURPOSE, false));
        m_err.println(msgBndl.getMessage(PrCgMsgID.IMPORT_USAGE, false));
        m_err.println(msgBndl.getMessage(PrCgMsgID.IMPFILE_OPTION, false));
        exit(1);
    }

    /**
     * Shared by upgrade and upgradeSchema; ends the process with status 1.
     */
    private static void printUpgUsage()
    {
        m_err.println(msgBndl.getMessage(PrCgMsgID.UPG_PURPOSE, false));
        m_err.println(msgBndl.getMessage(PrCgMsgID.UPG_USAGE, false));
        m_err.println(msgBndl.getMessage(PrCgMsgID.FROMVER_OPTION, false));
        exit(1);
    }

    /**
     * Printed for an empty or unknown command; it shows only the export and import syntax and ends
     * with status 1.
     */
    private static void printFullUsage() {
        m_err.println(msgBndl.getMessage(PrCgMsgID.EXPORT_USAGE, false));
        m_err.println(msgBndl.getMessage(PrCgMsgID.IMPORT_USAGE, false));
        exit(1);
    }
    
    /**
     *  Method that exports the RHPS repository
     *
     *  @param crshome Path to a Clusterware home, or null to use the local one
     *  @param file   Path to export RHPS dump file to
     */
    private static void doExport (String crshome, String file)
            throws RepositoryException {
        
        // Both branches fill the same seven values, and one doExpImp call then runs the export.
        // The branches differ in where the dump goes, how the listener node, address and port are
        // found, and which version names the schema.
        try {
            String fName;
            String fPath;
            String node;
            String addr;
            String port;
            String pdb;
            Version version;
            
            // crshome is null when -expfile was given: the dump is a local file and the details
            // come from the live resources of the local home.
            if (crshome == null) {
                // With / as separator, "/tmp/bk/repo" gives fName "repo.dmp" and fPath "/tmp/bk",
                // and "repo" gives fPath ".", the current folder.
                // Any dot in the name counts as an extension, so "/tmp/bk/repo.v1" is kept as
                // given.
                int lastFSep = file.lastIndexOf(ResourceLiterals.PATHSEP.toString());
                fName = file.substring(lastFSep + 1);
                fPath = lastFSep < 0 ? "." : file.substring(0, lastFSep);
                if (!fName.contains(".")) {
                    Trace.out("Setting default extension");
                    fName = fName + ".dmp";
                }

                // An existing file is never overwritten. Message 1698 with the name of the file
                // the export writes is thrown before any other work.
                file = fPath + ResourceLiterals.PATHSEP + fName;
                if (Files.exists(Paths.get(file))) {
                    Trace.out("File %s already exists", file);
                    throw new RepositoryException (msgBndlPrGo.getMessage("1698", true, file));
                }
                
                // The running check follows the file check, so an existing file is reported even
                // while the server is up; the -crshome branch below makes no running check at all.
                checkRHPSOffline();
                
                // The local CRS home is looked up only now; doExpImp uses it as the home for its
                // SQL, Data Pump and ASM helpers.
                crshome = (new Util()).getCRSHome();
               
                Trace.out("Gathering required info. for export");
                m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.GATHERING_INFO, false));
                
                // The first node on which the management listener runs becomes the node where the
                // database directory lives. An empty list throws PrGo message 1100 before any
                // address is read.
                Listener lsnr = NodeAppsFactory.getInstance().getListener(ResourceLiterals.MGMTLSNR.toString());
                List<Node> nodes = lsnr.crsResource().fetchRunningNodes();
               
                if (nodes.isEmpty()) {
                    throw new RepositoryException (msgBndlPrGo.getMessage("1100", true));
                }
                node = nodes.get(0).getName();
                addr = lsnr.getMgmtListenerAddresses()[0].toString().split("/")[1];
                port = String.valueOf(lsnr.getEndpoints().getTCPPortArr()[0]);
                
                DatabaseFactory dbFact = DatabaseFactory.getInstance();
                // The PDB name serves as the tnsnames.ora alias, the service name, and the part
                // after the separator in the login user.
                pdb = dbFact.getPDBName();

                // The no-argument Version is also what the local-file import uses, so a file
                // export and a file import name the same schema and pass the same version digits.
                version = new Version();
            } else {
                // With a CRS home, the dump goes into the first RHP disk group reported by srvctl,
                // in a path built from ResourceLiterals.PLUS, the disk group name, the path
                // separator, rhpdata and the fixed file name.
                SRVCTLUtil srvctlUtil = new SRVCTLUtil(crshome);
                fName = DMP_FILE;
                fPath = ResourceLiterals.PLUS + srvctlUtil.getRHPDiskgroups()[0] + ResourceLiterals.PATHSEP + RHP_DMP_DIR;
                
                ASMCMDUtil asmcmdutil = new ASMCMDUtil(crshome);
                // The folder is created and any earlier dump removed first, so a previous export
                // in the disk group is replaced rather than reported as existing, unlike the
                // local-file branch.
                asmcmdutil.mkdir(fPath);
                asmcmdutil.rm(fPath + ResourceLiterals.PATHSEP + fName);
    
                Trace.out("Gathering required info. for export");
                m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.GATHERING_INFO, false));

                // Here the details come from srvctl and crsctl output for the given home instead
                // of the live listener object; an empty node name throws the same message 1100.
                node = srvctlUtil.getMgmtLsnrNode();
                if (node.isEmpty()) {
                    throw new RepositoryException (msgBndlPrGo.getMessage("1100", true));
                }
                
                CRSCTLUtil crsctlUtil = new CRSCTLUtil(crshome);
                // Only the first address and the first port returned are used.
                addr = crsctlUtil.getMgmtLsnrAddrs()[0];
                port = srvctlUtil.getMgmtLsnrPorts()[0];
                
                // The PDB name is read through srvctl for this home, matching the rest of this
                // branch.
                pdb = srvctlUtil.getMgmtDBPDB();

                version = oracle.cluster.impl.util.Utils.getHomeVer(crshome, false);
            }

            // The digits decide the path inside doExpImp: "12102" with export writes the dump
            // directly into the chosen folder through a database directory object.
            String ver = processVersion(version);
            String schema = GridHomeFactory.getRHPSSchemaName(version);
            doExpImp(crshome, pdb, schema, ver, fName, fPath, node, addr, port, true);
        } catch (CmdToolUtilException | CRSException | InstallException | 
                ListenerException | NodeException | NotExistsException | UtilException e) {
            // Every checked failure keeps only its message and is rethrown as RepositoryException
            // for main.
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException: %s", e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
    }
    
    /**
     *  Method that imports the RHPS repository
     *
     *  @param file Path to import RHPS dump file from. Can be null to import the
     *              12.1.0.2 dump from the RHP disk group
     */
    private static void doImport (String file) throws RepositoryException {
        // Import always refuses to run while the server is up, and it always reads the listener
        // and PDB details from the live local resources, whatever the dump source.
        try {
            checkRHPSOffline();
            Trace.out("Gathering required info. for import");
            m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.GATHERING_INFO, false));

            // The local CRS home is used for the ASM check and is passed on to doExpImp as its
            // home.
            String crshome = (new Util()).getCRSHome();
            Version version;
            String fName;
            String fPath;
            if (file == null) {
                version = Version.get12102Version();
                GridHomeFactory ghFac = GridHomeFactory.getInstance();
                GridHomeServer ghs = ghFac.getGridHomeServer();
                
                fName = DMP_FILE;
                // The folder uses the user-assigned name of the first disk group of the server,
                // and the dump must already exist there or the ASM check fails before any database
                // work starts.
                fPath = ResourceLiterals.PLUS + ((DiskGroup) ghs.diskGroups().get(0)).getUserAssignedName() 
                        + ResourceLiterals.PATHSEP + RHP_DMP_DIR;
                
                ASMCMDUtil asmcmdutil = new ASMCMDUtil(crshome);
                // Only existence is checked here; doExpImp copies the file out of ASM later.
                asmcmdutil.checkASMFilePathExists(fPath + ResourceLiterals.PATHSEP + fName);
            } else {
                version = new Version();
                // A local path is split as in export, but no .dmp extension is added, so the name
                // must match the file on disk; "dump" with no separator is read from the current
                // folder.
                int lastFSep = file.lastIndexOf(ResourceLiterals.PATHSEP.toString());
                fName = file.substring(lastFSep + 1);
                fPath = lastFSep < 0 ? "." : file.substring(0, lastFSep);
            }

            // The first node running the management listener is taken; an empty list throws PrGo
            // message 1100.
            Listener lsnr = NodeAppsFactory.getInstance().getListener(ResourceLiterals.MGMTLSNR.toString());
            List<Node> nodes = lsnr.crsResource().fetchRunningNodes();
            
            if (nodes.isEmpty()) {
                throw new RepositoryException (msgBndlPrGo.getMessage("1100", true));
            }
            String node = nodes.get(0).getName();
            String addr = lsnr.getMgmtListenerAddresses()[0].toString().split("/")[1];
            String port = String.valueOf(lsnr.getEndpoints().getTCPPortArr()[0]);
            
            DatabaseFactory dbFact = DatabaseFactory.getInstance();
            String pdb = dbFact.getPDBName();
            
            // For the disk group dump the digits are "12102", which doExpImp treats as importing
            // an old schema into the current one.
            String ver = processVersion(version);
            String schema = GridHomeFactory.getRHPSSchemaName(version);
            // The final false selects the import path in doExpImp.
            doExpImp(crshome, pdb, schema, ver, fName, fPath, node, addr, port, false);
        } catch (CmdToolUtilException | CRSException |
               ListenerException | NodeException | NotExistsException | UtilException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException: %s", e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
    }
    
    /**
     * Utility method used to export/import the repository dump
     */
    private static void doExpImp (String oHome, String pdb, String schema, String ver,
            String fName, String path, String node, String addr, String port, boolean export)
            throws RepositoryException {
        // The tnsnames.ora is written into a private temporary folder that TNS_ADMIN points at for
        // the Data Pump run alone.
        final String TNSNAMES_FILE = "tnsnames.ora";
        final String CONN_STRING_1 =
                "=(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=";
        final String CONN_STRING_2 = ")(PORT=";
        final String CONN_STRING_3 = ")))(CONNECT_DATA=(SERVICE_NAME=";
        final String CONN_STRING_4 = ")))";
        // Data Pump parameters shared by export and import; the directory is always the database
        // directory object RHP_DIR.
        final String SCHEMAS_OPT = "SCHEMAS=";
        final String DIRECTORY_OPT = "DIRECTORY=";
        final String DUMPFILE_OPT = "DUMPFILE=";
        final String NOLOGFILE_OPT = "NOLOGFILE=YES";
        final String TNS_ADMIN_VAR ="TNS_ADMIN=";
        // Import-only parameters: existing tables are replaced, and the user creation objects in
        // the dump are excluded.
        final String TABLE_EXISTS_ACTION_OPT = "TABLE_EXISTS_ACTION=REPLACE";
        final String EXCLUDE_OPT = "EXCLUDE=SCHEMA_EXPORT/USER";
        // Text that, when present in a failing run's message, means Data Pump finished anyway.
        final String SUCCESS_STR = "successfully completed";
        
        try {
            Trace.out("Setting up Data Pump");
            m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.DATAPMP_SETUP, false));
            
            boolean upgrade = ver.equals("12102");
            
            // One SQL helper for the given home serves every directory, grant and user step below.
            SQLPLUSUtil sqlplusUtil = new SQLPLUSUtil(oHome, false);
            
            String sqlDir = null;
            
            // ClusterCmd moves files to and from the database node and creates or removes them
            // there.
            ClusterCmd clCmd = new ClusterCmd();
            String pwd;
            if (upgrade && export) {
                Trace.out("Exporting for upgrade");
                sqlplusUtil.createDir(node, ResourceLiterals.MGMTDB_INST_NAME.toString(), pdb, "RHP_DIR", path);
                sqlplusUtil.grantRHPPerms(node, ResourceLiterals.MGMTDB_INST_NAME.toString(), pdb);
                pwd = GHSPersistence.getDBSchemaPassword();
            } else {
                // All other cases read the path of the existing RHP_DIR object and create that
                // folder on the database node; the dump passes through it, and a non-null sqlDir
                // triggers the copy back and the clean-up at the end.
                sqlDir = sqlplusUtil.getDirPath(node, ResourceLiterals.MGMTDB_INST_NAME.toString(), pdb, "RHP_DIR");
                Trace.out("Creating directory %s in node %s", sqlDir, node);
                clCmd.createDirInNode(node, sqlDir);
                pwd = oracle.gridhome.repository.GHSPersistence.getDBSchemaPassword();
                if (upgrade) {
                    sqlplusUtil.createGHSUSER(node, ResourceLiterals.MGMTDB_INST_NAME.toString(), pdb, 
                            GHSPersistence.getDBSchemaPassword());
                }
            }

            List<String> argList = new ArrayList<>(6);
            // The login user is the first argument. An old-dump import connects as the current
            // schema, named from a no-argument Version, while SCHEMAS still names the old schema
            // inside the dump; every other case logs in as the schema being moved.
            if (upgrade && !export) { // old rhps trying to import
                Trace.out("Importing old schema using new one");
                argList.add(GridHomeFactory.getRHPSSchemaName(new Version()) + ResourceLiterals.AT + pdb);
            } else {
                argList.add(schema + ResourceLiterals.AT + pdb);
            }
            // For schema S, pdb P and file rhprepos.dmp the arguments read: S, the AT literal and
            // P; SCHEMAS=S; DIRECTORY=RHP_DIR; DUMPFILE=rhprepos.dmp; NOLOGFILE=YES.
            argList.add(SCHEMAS_OPT + schema);
            argList.add(DIRECTORY_OPT + "RHP_DIR");
            argList.add(DUMPFILE_OPT + fName);
            argList.add(NOLOGFILE_OPT);
            
            DataPumpUtil datapmpUtl;
            // The helper's boolean follows the export flag, selecting the export or the import
            // command.
            if (export) {
                datapmpUtl = new DataPumpUtil(oHome, true);
                Trace.out("Exporting");
                m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.EXPORTING, false));
            } else {
                // The two extra import parameters are appended after the five shared ones.
                argList.add(TABLE_EXISTS_ACTION_OPT);
                argList.add(EXCLUDE_OPT);
                Trace.out("Copying %s from %s to %s on node %s", fName, path, sqlDir, node);
                // An old dump sits in ASM, so it is first copied with asmcmd into the local
                // temporary folder and from there to the node's directory; a local file goes to
                // the node directly.
                if (upgrade) {
                    Trace.out("Copying first from dg to tmp on local node");
                    ASMCMDUtil asmcmdutil = new ASMCMDUtil(oHome);
                    asmcmdutil.cp(path + ResourceLiterals.PATHSEP + fName, 
                            GHConstants.TMP_DIR);
                    clCmd.copyFileToNode(GHConstants.TMP_DIR + ResourceLiterals.PATHSEP + fName, node, sqlDir);
                } else {
                    clCmd.copyFileToNode(path + ResourceLiterals.PATHSEP + fName, node, sqlDir);
                }
                datapmpUtl = new DataPumpUtil(oHome, false);
                Trace.out("Importing");
                m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.IMPORTING, false));
            }
            
            // The arguments are frozen here because argList is reused below for the tnsnames line.
            String[] args = argList.toArray(new String[0]);
            
            // The empty prefix gives a folder with only a generated name; the tnsnames file inside
            // starts empty.
            Path dir = Files.createTempDirectory("");
            final Path tnsnamesFile = Files.createFile(dir.resolve(TNSNAMES_FILE));
            // The shutdown hook deletes the file before the folder, since Files.delete fails on a
            // folder that is not empty. It runs when main ends through System.exit, so the file
            // stays for the whole run; an IOException in it is only printed to standard error.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    try {
                        Files.delete(tnsnamesFile);
                        Files.delete(dir);
                    } catch (IOException e) {
                        e.printStackTrace(m_err);
                    }
                }
            });
            
            // argList now holds the single tnsnames entry. WRITE alone writes into the file
            // created empty above.
            argList = new ArrayList<>(1);
            argList.add(
                    pdb + CONN_STRING_1 + addr + CONN_STRING_2
                    + port + CONN_STRING_3 + pdb + CONN_STRING_4);
            Files.write(tnsnamesFile, argList, Charset.defaultCharset(), 
                    StandardOpenOption.WRITE);
            // The environment passed to Data Pump holds only TNS_ADMIN, pointing at the temporary
            // folder.
            String[] env = new String[] {TNS_ADMIN_VAR + dir.toString()};
            
            try {
                // The password travels in its own array, apart from the command arguments.
                datapmpUtl.runCmd(args, new String[] {pwd}, env);
            } catch (CmdToolUtilException e) {
                String msg = e.getMessage();
                // If the message contains "successfully completed" the run counts as done and the
                // dump handling below still takes place.
                if ((msg != null) && msg.contains(SUCCESS_STR)) {
                    Trace.out("Output reported success. Ignoring exception.");
                } else {
                    Trace.out("CmdToolUtilException: %s", msg);
                    
                    final String UNKNOWN_SERVICE_ERR = "ORA-12514";
                    // A message that is the text "null" or contains ORA-12514 leads to a check of
                    // the management database: if it is not running, message 1100 is thrown. This
                    // method's outer catch rewraps either exception once more as EXP_IMP_FAILED.
                    if ((msg != null) && (msg.equals("null") || 
                            msg.contains(UNKNOWN_SERVICE_ERR))) {
                        try {
                            if (!DatabaseFactory.getInstance().getMgmtDatabase().isRunning()) {
                                throw new RepositoryException (msgBndlPrGo.getMessage("1100", true));
                            }
                        } catch (NotExistsException | SoftwareModuleException e1) {
                            Trace.out("%s: %s", e1.getClass().getSimpleName(), e1.getMessage());
                            throw new RepositoryException(e1.getMessage());
                        }
                    }
                    // Any other failure, or the database found running, is reported with the
                    // export/import failure message around the original exception.
                    throw new RepositoryException(e, PrGrMsgID.EXP_IMP_FAILED);
                }
            }
            
            // sqlDir is null only for export-for-upgrade, whose dump is already in place.
            // Otherwise an export is copied from the node's folder to the requested path, and for
            // export and import alike the node's copy is removed.
            if (sqlDir != null) {
                String dumpFile = sqlDir + ResourceLiterals.PATHSEP + fName;
                if (export) {
                    Trace.out("Copying %s, from node %s to %s on local node", dumpFile, node, path);
                    clCmd.copyFileFromNode(node, dumpFile, path);
                }
                Trace.out("Removing %s from node %s", dumpFile, node);
                clCmd.removeFileFromNode(node, dumpFile);
            }
        } catch (ClusterException | CmdToolUtilException | IOException | PersistenceException | 
                RepositoryException | SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new RepositoryException(e, PrGrMsgID.EXP_IMP_FAILED);
        } catch (oracle.gridhome.repository12102.PersistenceException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e, PrGrMsgID.EXP_IMP_FAILED);
        }
    }
    
    /**
     * Utility method used to get only the version numbers from the Version object, both
     * for the schema name and the RHPSInfo persistence object
     */
    private static String processVersion(Version ver) {
        // Drops the last dot-separated field and then every remaining dot, so a string form of
        // 12.2.0.1.0 gives "12201". The string must contain a dot.
        String verStr = ver.toString();
        int aux = verStr.lastIndexOf('.');
        return ((verStr.substring(0, aux)).replaceAll("\\.", ""));
    }
 
    /**
     * The driver for upgrading a repository and its level
     */
    private static void doUpgrade(String ver) throws RepositoryException {
        try {
            // Both repositories are written here, so the server must be stopped first.
            checkRHPSOffline();
    
            // Persistence properties of the old repository
            Class clsGHSPersistence = Class.forName(PACKAGE + ver + '.' + "GHSPersistence");
            
            // Every class is looked up by name in the package for ver: "12201" gives
            // oracle.gridhome.repository12201.Repository and so on. A missing class means the
            // digits are not a supported version and is reported as UPG_INVALID_VER.
            Class clsRepository = Class.forName(PACKAGE + ver + '.' + "Repository");
            Class clsRepositoryFactory = Class.forName(PACKAGE + ver + '.' + "RepositoryFactory");
            
            Class clsHolderFactory = Class.forName(PACKAGE + ver + '.' + "HolderFactory");
            Class clsSiteFactory = Class.forName(PACKAGE + ver + '.' + "SiteFactory");
            Class clsRoleFactory = Class.forName(PACKAGE + ver + '.' + "RoleFactory");
            Class clsOSUserFactory = Class.forName(PACKAGE + ver + '.' + "OSUserFactory");
            Class clsImageFactory = Class.forName(PACKAGE + ver + '.' + "ImageFactory");
            Class clsImageSeriesFactory = Class.forName(PACKAGE + ver + '.' + "ImageSeriesFactory");
            Class clsWorkingCopyFactory = Class.forName(PACKAGE + ver + '.' + "WorkingCopyFactory");
    
            // The static getters are invoked with a null target; the old persistence name and
            // properties open the old repository through its own factory, which is loaded
            // reflectively because its type differs per version.
            Properties props1 = (Properties)clsGHSPersistence.getMethod("getPersistenceProperties").invoke(null);
            String puName1 = (String)clsGHSPersistence.getMethod("getPersistenceName").invoke(null);
            Trace.out("puName1: %s", puName1);
    
            // getInstance takes the persistence name and properties; getRepository is then called
            // on the factory instance it returned.
            Object repoFact = clsRepositoryFactory.getMethod("getInstance",
                    new Class<?>[] {String.class, Properties.class}).invoke(null, puName1, props1);
            Object oldRepos = clsRepositoryFactory.getMethod("getRepository",
                    new Class<?>[] {}).invoke(repoFact);
    
            // The current repository is opened from the current persistence settings.
            Properties props2 = oracle.gridhome.repository.GHSPersistence.getPersistenceProperties();
            String puName2 = oracle.gridhome.repository.GHSPersistence.getPersistenceName();
            Trace.out("puName2: %s", puName2);
            Repository repos = RepositoryFactory.getInstance(puName2, props2).getRepository();
            
            Trace.out("Initing repos");
            // The new repository is initialised before any factory is bound to it or any entity
            // copied into it.
            repos.initRepos();
            Trace.out("repos inited");
    
            // Each old factory's getInstance is looked up with the old Repository class as
            // parameter type, since the old repository object is of that type rather than the
            // current Repository.
            Object oldHFact = clsHolderFactory.getMethod("getInstance",
                    new Class<?>[] {clsRepository}).invoke(clsHolderFactory, oldRepos);
            Object oldSFact = clsSiteFactory.getMethod("getInstance",
                    new Class<?>[] {clsRepository}).invoke(clsSiteFactory, oldRepos);
            Object oldRFact = clsRoleFactory.getMethod("getInstance",
                    new Class<?>[] {clsRepository}).invoke(clsRoleFactory, oldRepos);
            Object oldUFact = clsOSUserFactory.getMethod("getInstance",
                    new Class<?>[] {clsRepository}).invoke(clsOSUserFactory, oldRepos);
            Object oldIFact = clsImageFactory.getMethod("getInstance",
                    new Class<?>[] {clsRepository}).invoke(clsImageFactory, oldRepos);
            Object oldISFact = clsImageSeriesFactory.getMethod("getInstance",
                    new Class<?>[] {clsRepository}).invoke(clsImageSeriesFactory, oldRepos);
            Object oldWCFact = clsWorkingCopyFactory.getMethod("getInstance",
                    new Class<?>[] {clsRepository}).invoke(clsWorkingCopyFactory, oldRepos);
    
            // The static fields are filled before any copy method runs, because the copy methods
            // read them.
            aFact = ACEFactory.getInstance(repos);
            hFact = HolderFactory.getInstance(repos);
            sFact = SiteFactory.getInstance(repos);
            rFact = RoleFactory.getInstance(repos);
            uFact = OSUserFactory.getInstance(repos);
            iFact = ImageFactory.getInstance(repos);
            isFact = ImageSeriesFactory.getInstance(repos);
            wcFact = WorkingCopyFactory.getInstance(repos);
            itFact = ImageTypeFactory.getInstance(repos);
    
            Trace.out("Copying objects");
    
            // Copy methods are looked up by name, suffixed with the old repository version
            String mtdCopyHolders = "copyHolders" + ver;
            String mtdCopySites = "copySites" + ver;
            String mtdCopyRoles = "copyRoles" + ver;
            String mtdCopyUsers = "copyUsers" + ver;
            String mtdCopyImages = "copyImages" + ver;
            String mtdCopySeries = "copySeries" + ver;
            String mtdCopyWorkingCopies = "copyWorkingCopies" + ver;

            // Only digits above 12102 have audits, image types, move DB states and user actions to
            // carry over. Their copy methods, such as copyAudits12201, run before the seven common
            // ones, so image types exist when images look them up.
            if (Integer.parseInt(ver) > 12102) {
                Class clsAuditFactory = Class.forName(PACKAGE + ver + '.' + "AuditFactory");
                Class clsImageTypeFactory = Class.forName(PACKAGE + ver + '.' + "ImageTypeFactory");
                Class clsMoveDBStateFactory = Class.forName(PACKAGE + ver + '.' + "MoveDBStateFactory");
                Class clsUserActionFactory = Class.forName(PACKAGE + ver + '.' + "UserActionFactory");
                
                auFact = AuditFactory.getInstance(repos);
                mdbsFact = MoveDBStateFactory.getInstance(repos);
                uaFact = UserActionFactory.getInstance(repos);

                Object oldAFact = clsAuditFactory.getMethod("getInstance", 
                        new Class<?>[] {clsRepository}).invoke(clsAuditFactory, oldRepos);
                Object oldITFact = clsImageTypeFactory.getMethod("getInstance", 
                        new Class<?>[] {clsRepository}).invoke(clsImageTypeFactory, oldRepos);
                Object oldMDBSFact = clsMoveDBStateFactory.getMethod("getInstance", 
                        new Class<?>[] {clsRepository}).invoke(clsMoveDBStateFactory, oldRepos);
                Object oldUAFact = clsUserActionFactory.getMethod("getInstance", 
                        new Class<?>[] {clsRepository}).invoke(clsUserActionFactory, oldRepos);
                
                // Image types are copied before user actions: the image type copy stores name-only
                // user action stubs, and copyUserActions then fetches them, fills them in and only
                // updates them.
                UpgradeDriver.class.getMethod("copyAudits" + ver, new Class<?>[] {clsAuditFactory}).invoke(
                        null, oldAFact);
                UpgradeDriver.class.getMethod("copyImageTypes" + ver, new Class<?>[] {clsImageTypeFactory}).invoke(
                        null, oldITFact);
                UpgradeDriver.class.getMethod("copyMoveDBStates" + ver, new Class<?>[] {clsMoveDBStateFactory}).invoke(
                        null, oldMDBSFact);
                UpgradeDriver.class.getMethod("copyUserActions" + ver, new Class<?>[] {clsUserActionFactory}).invoke(
                        null, oldUAFact);
            }
            
            // The order follows references: roles come before users, and users before images,
            // series and working copies, which fetch owners and roles by name; images come before
            // series. A failing copy surfaces as InvocationTargetException, so the copies after it
            // do not run.
            UpgradeDriver.class.getMethod(mtdCopyHolders, new Class<?>[] {clsHolderFactory}).invoke(null, oldHFact);
            UpgradeDriver.class.getMethod(mtdCopySites, new Class<?>[] {clsSiteFactory}).invoke(null, oldSFact);
            UpgradeDriver.class.getMethod(mtdCopyRoles, new Class<?>[] {clsRoleFactory}).invoke(null, oldRFact);
            UpgradeDriver.class.getMethod(mtdCopyUsers, new Class<?>[] {clsOSUserFactory}).invoke(null, oldUFact);
            UpgradeDriver.class.getMethod(mtdCopyImages, new Class<?>[] {clsImageFactory}).invoke(null, oldIFact);
            UpgradeDriver.class.getMethod(mtdCopySeries, new Class<?>[] {clsImageSeriesFactory}).invoke(null, oldISFact);
            UpgradeDriver.class.getMethod(mtdCopyWorkingCopies, new Class<?>[] {clsWorkingCopyFactory}).invoke(null, oldWCFact);
    
            Trace.out("Done");
        } catch (ACEException | AuditException | HolderException |
                IllegalAccessException | ImageException | ImageSeriesException |
                ImageTypeException | NoSuchMethodException | OSUserException | 
                PersistenceException | RepositoryException | RepositoryFactoryException | 
                RoleException | SiteException | UserActionException e) {
            // Checked failures from the set-up keep only their message.
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        } catch (ClassNotFoundException e) {
            // The missing class name is traced and the version digits are reported to the user.
            Trace.out("ClassNotFoundException: %s", e.getMessage());
            throw new RepositoryException(e, PrGrMsgID.UPG_INVALID_VER, ver);
        } catch (InvocationTargetException e) {
            // A copy method's own exception arrives wrapped. Its class, message and stack go to
            // the trace, and only its message reaches the user.
            Trace.out("InvocationTargetException: %s", e.getMessage());
            Throwable t = e.getCause();
            StringJoiner origEx = new StringJoiner("\n  ");
            origEx.add(t.getClass().getSimpleName() + ": " + t.getMessage());
            for (StackTraceElement ste : t.getStackTrace()) {
                origEx.add(ste.toString());
            }
            Trace.out("Original Exception:\n%s", origEx.toString());
            throw new RepositoryException(t.getMessage());
        }
    }
    
    /**
     * Enables Java, native and JNI tracing at level 2 and logs to the file named by the system
     * property srvm.rhprepos.tracefile, passing its value to Trace as it is, even when unset.
     */
    private static void setInternalDebugLevel() {
        String traceFileName = System.getProperty("srvm.rhprepos.tracefile");
        Trace.traceEnabled(true);
        Trace.nativeTraceEnabled(true);
        Trace.JNITraceEnabled(true);
        Trace.setTraceLevel(2);
        Trace.enableLogging(traceFileName, true);
        Trace.out("Tracing set to level 2 + Native & JNI tracing");
    }
    
    /**
     * Throws UPG_RHPS_RUNNING when the server is running. An RHPS that is not configured counts as
     * offline, so the caller goes on.
     */
    private static void checkRHPSOffline() throws RepositoryException {
        try {
            GridHomeFactory ghFac = GridHomeFactory.getInstance();
            GridHomeServer ghs = ghFac.getGridHomeServer();
            
            if (ghs.isRunning()) {
                throw new RepositoryException(PrGrMsgID.UPG_RHPS_RUNNING);
            }
        } catch (NotExistsException e) {
            // No RHPS configured, so there is nothing running
            Trace.out("NotExistsException: %s", e.getMessage());
        } catch (GridHomeServerException e) {
            Trace.out("GridHomeServerException: %s", e.getMessage());
            throw new RepositoryException(e.getMessage());
        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException: %s", e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
    }
    
    /*
     * Copying methods -- they all follow the same pattern: fetch all entities from
     * the old repository, then fetch or build each one in the new repository, fill
     * it in, store it if new and update it.
     */
    public static void copyHolders12102(oracle.gridhome.repository12102.HolderFactory oldHFact) throws RepositoryException {
        // Holders are keyed by type: each old holder's type is mapped to the new enum by name, and
        // one new holder is fetched or built for it. A failing holder is recorded and the loop
        // goes on; all failures are thrown together at the end.
        Trace.out("Copying holders");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12102.Holder> hList = null;
        try {
            // If the old holders cannot be listed, the copy stops at once with that message.
            hList = oldHFact.fetchAllHolders();
        } catch (oracle.gridhome.repository12102.HolderException | oracle.gridhome.repository12102.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12102.Holder h : hList) {
            try {
                Trace.out("  Holder %s", h.toString());
                Version ver = h.getVersion();
                String creator = h.getCreator();
                Date date = h.getCreationTime();
                
                String enumStr = h.getHolderType().toString();
                // The enum is converted by name, so the old constant's string must match a member
                // of the new enum.
                HolderType hType = HolderType.getEnumMember(enumStr);
                
                // ACEs are rebuilt as new repository objects; an ACE failure is caught below and
                // recorded against this holder.
                List<ACE> aces = upgradeACEs12102(h.getACEList());
                
                oracle.gridhome.repository.Holder holder;
                boolean newObj;
                // Fetch-or-build lets a rerun after a partial failure update entities copied
                // earlier instead of storing them again.
                try {
                    Trace.out("    Fetching holder");
                    holder = hFact.fetchHolder(hType);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building holder");
                    holder = hFact.buildHolder(hType);
                }

                // The fields are set on built and fetched objects alike, so a fetched holder is
                // overwritten with the old values.
                holder.setCreator(creator);
                holder.setStored(true);
                holder.setHolderType(hType);
                holder.setACEList(aces);
                // Only a newly built holder is stored; a fetched one already exists in the new
                // repository.
                if (newObj) {
                    Trace.out("    Storing");
                    hFact.storeHolder(holder);
                    Trace.out("    Stored");
                }

                // The old version and creation time are set after any store and persisted by the
                // update that follows.
                holder.setVersion(ver);
                holder.setCreationTime(date);
                Trace.out("    Updating");
                hFact.updateHolder(holder);
                Trace.out("    Updated");
            } catch (ACEException | EntityAlreadyExistsException | HolderException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                // Each failure adds a line separator, the entity's string form, ": " and the
                // message.
                err.append(ResourceLiterals.LINESEP).append(h.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12102.ACEException | oracle.gridhome.repository12102.HolderException e) {
                Trace.out("%s: %s", e.getClass(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(h.toString())
                   .append(": ").append(e.getMessage());
            } catch (StoreException e) {
                Trace.out("repository12102.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(h.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // A non-empty buffer turns into one UPG_FAILED exception naming the entity kind and
        // listing every failure.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Holder", err.toString());
        }
    }
    
    public static void copySites12102(oracle.gridhome.repository12102.SiteFactory oldSFact) throws RepositoryException {
        Trace.out("Copying sites");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12102.Site> sList = null;
        try {
            sList = oldSFact.fetchAllSites();
        } catch (oracle.gridhome.repository12102.RepositoryException | oracle.gridhome.repository12102.SiteException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12102.Site s : sList) {
            try {
                Trace.out("  Site %s", s.toString());
                Version ver = s.getVersion();
                String creator = s.getCreator();
                Date date = s.getCreationTime();
                
                String name = s.getSiteName();

                String enumStr = s.getSiteType().toString();
                // The old GHC member must still exist in the new enum, since the branch below
                // compares against SiteType.GHC.
                SiteType sType = SiteType.getEnumMember(enumStr);
                boolean isAux = s.isAuxiliary();
                boolean acfsAvail = s.isACFSAvailable();
                boolean hasNFSServ = s.hasNFSServer();
                boolean hasNFSClient = s.hasNFSClient();
                boolean enabled = s.isEnabled();
                String hostName = s.getHostName();
                String port = s.getPort();
                String guid = s.getClusterGUID();
                String ghcVer = s.getghcVersion();
                String subnet = s.getSubnet();
                String dgName = s.getDiskGroupName();
                String user = s.getCRSUser();
                
                oracle.gridhome.repository.Site site;
                boolean newObj;
                try {
                    Trace.out("    Fetching site");
                    // A site present from an earlier run is refreshed rather than stored again.
                    site = sFact.fetchSite(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building site");
                    site = sFact.buildSite(name);
                }

                site.setCreator(creator);
                site.setStored(true);
                
                // The old version has a GHC type which is no longer used
                // We'll just use SiteType.NORHP as a default value
                if (sType == SiteType.GHC) {
                    site.setSiteType(SiteType.NORHP);
                } else {
                    site.setSiteType(sType);
                    // Since the only site type change is GHC to NORHP, 
                    // we'll just set IsRHPEnabled to true in all cases
                    // that were not GHC (if they're not NORHP, they need
                    // to be RHP-enabled)
                    site.setIsRHPEnabled(true);
                }
                site.setAuxiliary(isAux);
                site.setACFSAvailable(acfsAvail);
                site.setHasNFSServer(hasNFSServ);
                site.setHasNFSClient(hasNFSClient);
                site.setEnabled(enabled);
                site.setHostName(hostName);
                site.setPort(port);
                site.setClusterGUID(guid);
                // The old GHC version value becomes the site's cluster version.
                site.setClusterVersion(ghcVer);
                site.setSubnet(subnet);
                site.setDiskGroupName(dgName);
                site.setCRSUser(user);
                if (newObj) {
                    Trace.out("    Storing");
                    sFact.storeSite(site);
                    Trace.out("    Stored");
                }

                // Version and creation time follow the store and are persisted by the update.
                site.setVersion(ver);
                site.setCreationTime(date);
                Trace.out("    Updating");
                sFact.updateSite(site);
                Trace.out("    Updated");
            } catch (EntityAlreadyExistsException | EntityNotExistsException | RepositoryException | SiteException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(s.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12102.SiteException e) {
                Trace.out("repository12102.SiteException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(s.toString())
                   .append(": ").append(e.getMessage());
            } catch (StoreException e) {
                Trace.out("repository12102.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(s.toString())
                   .append(": ").append(e.getMessage());
            }
        }

        // All failed sites are reported together, after every site has been tried.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Site", err.toString());
        }
    }
    
    public static void copyRoles12102(oracle.gridhome.repository12102.RoleFactory oldRFact) throws RepositoryException {
        // Roles are keyed by name and point at each other as parents and children; privileges are
        // mapped by enum name.
        Trace.out("Copying roles");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12102.Role> rList = null;
        try {
            rList = oldRFact.fetchAllRoles();
        } catch (oracle.gridhome.repository12102.EntityNotExistsException | 
                oracle.gridhome.repository12102.RepositoryException | 
                oracle.gridhome.repository12102.RoleException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }

        for (oracle.gridhome.repository12102.Role r : rList) {
            try {
                Trace.out("  Role %s", r.toString());
                Version ver = r.getVersion();
                String creator = r.getCreator();
                Date date = r.getCreationTime();
                
                String name = r.getRoleName();
                
                List<oracle.gridhome.repository12102.Role> oldPRoles = r.getParentRoles();
                List<oracle.gridhome.repository12102.Role> oldRoles = r.getRoles();
                List<oracle.gridhome.repository12102.Privilege> oldPrivs = r.getPrivileges();
                
                List<oracle.gridhome.repository.Role> pRoles = new ArrayList<oracle.gridhome.repository.Role>(oldPRoles.size());
                List<oracle.gridhome.repository.Role> roles = new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
                List<oracle.gridhome.repository.Privilege> privs = new ArrayList<oracle.gridhome.repository.Privilege>(oldPrivs.size());

                // When copying roles, repeated roles might show up (some of the roles that show up as
                // parent roles of another role might also be the roles of another different role)
                // so we need to build them first.
                for (oracle.gridhome.repository12102.Role pR : oldPRoles) {
                    String auxName = pR.getRoleName();
                    oracle.gridhome.repository.Role auxRole;
                    try {
                        auxRole = rFact.fetchRole(auxName);
                    } catch (EntityNotExistsException e) {
                        auxRole = rFact.buildRole(auxName);
                        rFact.storeRole(auxRole);
                    }
                    pRoles.add(auxRole);
                }
                // Child roles go through the same fetch-or-stub step as parent roles.
                for (oracle.gridhome.repository12102.Role rl : oldRoles) {
                    String auxName = rl.getRoleName();
                    oracle.gridhome.repository.Role auxRole;
                    try {
                        auxRole = rFact.fetchRole(auxName);
                    } catch (EntityNotExistsException e) {
                        auxRole = rFact.buildRole(auxName);
                        rFact.storeRole(auxRole);
                    }
                    roles.add(auxRole);
                }
                // Each privilege is converted by the name of its old enum constant.
                for (oracle.gridhome.repository12102.Privilege p : oldPrivs) {
                    String enumStr = p.toString();
                    privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
                }

                oracle.gridhome.repository.Role role;
                boolean newObj;
                try {
                    Trace.out("    Fetching role");
                    // The role itself may already exist as a stub stored while copying an earlier
                    // role.
                    role = rFact.fetchRole(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building role");
                    role = rFact.buildRole(name);
                }
                
                role.setCreator(creator);
                role.setStored(true);
                role.setParentRoles(pRoles);
                role.setRoles(roles);
                role.setPrivileges(privs);
                // A fetched role or stub is not stored again; only the update below writes its new
                // fields.
                if (newObj) {
                    Trace.out("    Storing");
                    rFact.storeRole(role);
                    Trace.out("    Stored");
                }

                role.setVersion(ver);
                role.setCreationTime(date);
                Trace.out("    Updating");
                rFact.updateRole(role);
                Trace.out("    Updated");
            } catch (ACEException | EntityAlreadyExistsException | RepositoryException | RoleException | oracle.gridhome.repository12102.ACEException e) {
                Trace.out("%s: %s", e.getClass(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(r.toString())
                   .append(": ").append(e.getMessage());
            } catch (StoreException e) {
                Trace.out("repository12102.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(r.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // All failed roles are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Role", err.toString());
        }
    }
    
    public static void copyUsers12102(oracle.gridhome.repository12102.OSUserFactory oldUFact) throws RepositoryException {
        // Users are keyed by name. Their roles are fetched by name only, never created, so roles
        // must be copied first; a missing role raises EntityNotExistsException and records this
        // user as failed.
        Trace.out("Copying users");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12102.OSUser> uList = null;
        try {
            uList = oldUFact.fetchAllUsers();
        } catch (oracle.gridhome.repository12102.OSUserException | oracle.gridhome.repository12102.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12102.OSUser u : uList) {
            try {
                Trace.out("  User %s", u.toString());
                Version ver = u.getVersion();
                String creator = u.getCreator();
                Date date = u.getCreationTime();
                
                String name = u.getUserName();
                // The built-in flag is carried over as is.
                boolean builtIn = u.isBuiltIn();
                
                List<oracle.gridhome.repository12102.Role> oldRoles = u.getRoles();
                List<oracle.gridhome.repository.Role> roles =
                        new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
                for (oracle.gridhome.repository12102.Role r : oldRoles) {
                    roles.add(rFact.fetchRole(r.getRoleName()));
                }

                oracle.gridhome.repository.OSUser user;
                boolean newObj;
                try {
                    Trace.out("    Fetching user");
                    user = uFact.fetchUser(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building user");
                    user = uFact.buildUser(name);
                }
                
                user.setCreator(creator);
                user.setStored(true);
                user.setBuiltIn(builtIn);
                user.setRoles(roles);
                // Only a newly built user is stored before the update.
                if (newObj) {
                    Trace.out("    Storing");
                    uFact.storeUser(user);
                    Trace.out("    Stored");
                }

                user.setVersion(ver);
                user.setCreationTime(date);
                Trace.out("    Updating");
                uFact.updateUser(user);
                Trace.out("    Updated");
            } catch (EntityAlreadyExistsException | EntityNotExistsException | OSUserException | RepositoryException | 
                    RoleException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(u.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12102.OSUserException e) {
                Trace.out("repository12102.OSUserException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(u.toString())
                   .append(": ").append(e.getMessage());
            } catch (StoreException e) {
                Trace.out("repository12102.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(u.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // All failed users are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "OSUser", err.toString());
        }
    }
    
    public static void copyImages12102(oracle.gridhome.repository12102.ImageFactory oldIFact) throws RepositoryException {
        // Images are keyed by name and pull in other entities from the new repository: the image
        // type, the owner and the roles, all fetched and none created here.
        Trace.out("Copying images");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12102.Image> iList = null;
        try {
            iList = oldIFact.fetchAllImages();
        } catch (oracle.gridhome.repository12102.ImageException | oracle.gridhome.repository12102.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12102.Image i : iList) {
            try {
                Trace.out("  Image %s", i.toString());
                Version ver = i.getVersion();
                String creator = i.getCreator();
                Date date = i.getCreationTime();
                
                String name = i.getImageName();
                String site = i.getSiteName();
                List<String> patchList = i.getPatchesList();
                List<String> bugNumList = i.getBugNumbersList();
                boolean onACFS = i.isOnACFS();
                String prevImage = i.getPrevImage();
                String homePath = i.getHomePath();
                
                String enumStr = i.getImageState().toString();
                ImageState state = ImageState.getEnumMember(enumStr);
                enumStr = i.getImageType().toString();
                // The old image type's string is used as the name of an image type record in the
                // new repository; if the lookup throws, the image is recorded as failed.
                ImageType imgType = itFact.fetchImageType(enumStr);
                int size = i.getImageSize();
                String dg = i.getDiskGroup();
                String vol = i.getVolume();
                Version imgVer = i.getdbswVersion();
                // The owner is fetched by the old owner's user name, so users must be copied
                // first.
                oracle.gridhome.repository.OSUser owner = uFact.fetchUser(i.getOwner().getUserName());
                boolean complete = i.isComplete();
                String plat = i.getPlatform();
                
                List<oracle.gridhome.repository12102.Role> oldRoles = i.getRoles();
                List<oracle.gridhome.repository.Role> roles =
                        new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
                for (oracle.gridhome.repository12102.Role r : oldRoles) {
                    roles.add(rFact.fetchRole(r.getRoleName()));
                }
                
                // ACEs are rebuilt through the same helper as for holders and working copies.
                List<ACE> aces = upgradeACEs12102(i.getACEList());

                oracle.gridhome.repository.Image image;
                boolean newObj;
                try {
                    Trace.out("    Fetching image");
                    image = iFact.fetchImage(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building image");
                    image = iFact.buildImage(name);
                }
                
                image.setCreator(creator);
                image.setStored(true);
                image.setSiteName(site);
                image.setRoles(roles);
                image.setACEList(aces);
                image.setPatchesList(patchList);
                image.setBugNumbersList(bugNumList);
                image.setIsOnACFS(onACFS);
                image.setPrevImage(prevImage);
                image.setHomePath(homePath);
                image.setImageState(state);
                image.setImageType(imgType);
                image.setImageSize(size);
                image.setDiskGroup(dg);
                image.setVolume(vol);

                // In previous versions of the RHPS, we have to figure out
                // if the current image is of SOFTWARE type, since we would
                // provide a non-null imgVer object, but in this version, the
                // software type can't have the imgVer parameter.
                if ((imgVer != null) && 
                        (i.getImageType() != oracle.gridhome.repository12102.ImageType.SOFTWARE)) {
                    image.setdbswVersion(imgVer);
                }
                image.setOwner(owner);
                image.setComplete(complete);
                image.setPlatform(plat);

                // Only a newly built image is stored; a fetched one is only updated.
                if (newObj) {
                    Trace.out("    Storing");
                    iFact.storeImage(image);
                    Trace.out("    Stored");
                }

                image.setVersion(ver);
                image.setCreationTime(date);
                Trace.out("    Updating");
                iFact.updateImage(image);
                Trace.out("    Updated");
            } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException | 
                    ImageException | ImageTypeException | OSUserException | RepositoryException | RoleException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(i.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12102.ACEException | 
                    oracle.gridhome.repository12102.ImageException | 
                    oracle.gridhome.repository12102.OSUserException e) {
                Trace.out("%s: %s", e.getClass(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(i.toString())
                   .append(": ").append(e.getMessage());
            } catch (StoreException e) {
                Trace.out("repository12102.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(i.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // All failed images are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Image", err.toString());
        }
    }

    public static void copySeries12102(oracle.gridhome.repository12102.ImageSeriesFactory oldISFact) throws RepositoryException {
        // Series keep their owner, member images and subscribed users by reference; all are
        // fetched by name, so users and images must be copied first.
        Trace.out("Copying image series");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12102.ImageSeries> isList = null;
        try {
            isList = oldISFact.fetchAllImageSeries();
        } catch (oracle.gridhome.repository12102.ImageSeriesException | oracle.gridhome.repository12102.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12102.ImageSeries is : isList) {
            try {
                Trace.out("  Image series %s", is.toString());
                Version ver = is.getVersion();
                String creator = is.getCreator();
                Date date = is.getCreationTime();
                
                String name = is.getSeriesName();
                oracle.gridhome.repository.OSUser owner = uFact.fetchUser(is.getOwner().getUserName());
                List<oracle.gridhome.repository12102.Image> oldImages = is.getImages();
                List<oracle.gridhome.repository.Image> images =
                        new ArrayList<oracle.gridhome.repository.Image>(oldImages.size());
                for (oracle.gridhome.repository12102.Image i : oldImages) {
                    // A member image missing from the new repository fails the whole series.
                    images.add(iFact.fetchImage(i.getImageName()));
                }
                List<oracle.gridhome.repository12102.OSUser> oldUsers = is.getSubscribedUsers();
                List<oracle.gridhome.repository.OSUser> users =
                        new ArrayList<oracle.gridhome.repository.OSUser>(oldUsers.size());
                for (oracle.gridhome.repository12102.OSUser u : oldUsers) {
                    users.add(uFact.fetchUser(u.getUserName()));
                }

                oracle.gridhome.repository.ImageSeries series;
                boolean newObj;
                try {
                    Trace.out("    Fetching image series");
                    // An existing series is refreshed rather than stored again.
                    series = isFact.fetchImageSeries(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building image series");
                    series = isFact.buildImageSeries(name);
                }
                
                series.setCreator(creator);
                series.setStored(true);
                series.setOwner(owner);
                series.setImages(images);
                series.setSubscribedUsers(users);
                if (newObj) {
                    Trace.out("    Storing");
                    isFact.storeImageSeries(series);
                    Trace.out("    Stored");
                }

                series.setVersion(ver);
                series.setCreationTime(date);
                Trace.out("    Updating");
                isFact.updateImageSeries(series);
                Trace.out("    Updated");
            } catch (EntityAlreadyExistsException | EntityNotExistsException | ImageException | 
                    ImageSeriesException | OSUserException | RepositoryException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(is.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12102.ImageException | 
                    oracle.gridhome.repository12102.ImageSeriesException | 
                    oracle.gridhome.repository12102.OSUserException e) {
                Trace.out("%s: %s", e.getClass(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(is.toString())
                   .append(": ").append(e.getMessage());
            } catch (StoreException e) {
                Trace.out("repository12102.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(is.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // All failed series are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageSeries", err.toString());
        }
    }
    
    public static void copyWorkingCopies12102(oracle.gridhome.repository12102.WorkingCopyFactory oldWCFact) throws RepositoryException {
        // The RHPS cluster name is read once before the loop and compared with each working copy's
        // site name. Failing to read it, or to list the old copies, stops the whole copy.
        Trace.out("Copying working copies");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12102.WorkingCopy> wcList = null;
        String rhpsCluName;
        try {
            wcList = oldWCFact.fetchAllWorkingCopies();
            rhpsCluName = (new ClusterUtil()).getClusterName();
        } catch (ClusterUtilException | oracle.gridhome.repository12102.RepositoryException | WorkingCopyException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12102.WorkingCopy wc : wcList) {
            try {
                Trace.out("  Working copy %s", wc.toString());
                Version ver = wc.getVersion();
                String creator = wc.getCreator();
                Date date = wc.getCreationTime();
                
                String name = wc.getWorkingCopyName();
                // The owner is fetched by user name, so users must be copied first.
                oracle.gridhome.repository.OSUser owner = uFact.fetchUser(wc.getOwner().getUserName());
                String site = wc.getSiteName();
                boolean onACFS = wc.isOnACFS();
                String imgName = wc.getImageName();
                String homePath = wc.getHomePath();
                String serverPath = wc.getServerPath();
                String clientPath = wc.getClientPath();
                int size = wc.getWorkingCopySize();
                String dg = wc.getDiskGroup();
                String vol = wc.getVolume();
                String obase = wc.getOBase();
                String mntPath = wc.getMntPath();
                boolean complete = wc.isComplete();
                
                String enumStr = wc.getStorageType().toString();
                // The storage type is mapped by the name of the old constant.
                StorageType sType = StorageType.getEnumMember(enumStr);
                String clientDG = wc.getClientDiskGroup();
                String clientVol = wc.getClientVolume();
                boolean clientOnACFS = wc.isClientOnACFS();
                boolean shared = wc.isShared();
                
                
                List<oracle.gridhome.repository12102.Role> oldRoles = wc.getRoles();
                List<oracle.gridhome.repository.Role> roles = 
                        new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
                for (oracle.gridhome.repository12102.Role r : oldRoles) {
                    roles.add(rFact.fetchRole(r.getRoleName()));
                }
                
                List<ACE> aces = upgradeACEs12102(wc.getACEList());

                oracle.gridhome.repository.WorkingCopy workingCopy;
                boolean newObj;
                try {
                    Trace.out("    Fetching working copy");
                    // A working copy present from an earlier run is refreshed instead of stored
                    // again.
                    workingCopy = wcFact.fetchWorkingCopy(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building working copy");
                    workingCopy = wcFact.buildWorkingCopy(name);
                }
                
                workingCopy.setCreator(creator);
                workingCopy.setStored(true);
                workingCopy.setOwner(owner);
                workingCopy.setSiteName(site);

                // If the site name isn't the name of the Clusterware cluster RHPS is running, then that means we're
                // managing some standalone servers, so the target is standalone as well
                if (!site.equals(rhpsCluName)) {
                    workingCopy.setTarget(TargetType.STANDALONE.toString());
                }

                // The remaining fields are copied one to one from the old working copy.
                workingCopy.setRoles(roles);
                workingCopy.setIsOnACFS(onACFS);
                workingCopy.setImageName(imgName);
                workingCopy.setHomePath(homePath);
                workingCopy.setServerPath(serverPath);
                workingCopy.setClientPath(clientPath);
                workingCopy.setWorkingCopySize(size);
                workingCopy.setDiskGroup(dg);
                workingCopy.setVolume(vol);
                workingCopy.setACEList(aces);
                workingCopy.setOBase(obase);
                workingCopy.setMntPath(mntPath);
                workingCopy.setComplete(complete);
                workingCopy.setStorageType(sType);
                workingCopy.setClientDiskGroup(clientDG);
                workingCopy.setClientVolume(clientVol);
                workingCopy.setClientOnACFS(clientOnACFS);
                workingCopy.setShared(shared);

                // Only a newly built working copy is stored before the update.
                if (newObj) {
                    Trace.out("    Storing");
                    wcFact.storeWorkingCopy(workingCopy);
                    Trace.out("    Stored");
                }

                workingCopy.setVersion(ver);
                workingCopy.setCreationTime(date);
                Trace.out("    Updating");
                wcFact.updateWorkingCopy(workingCopy);
                Trace.out("    Updated");
            } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException | OSUserException | 
                    RepositoryException | RoleException | oracle.gridhome.repository.WorkingCopyException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(wc.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12102.ACEException | oracle.gridhome.repository12102.OSUserException | 
                    WorkingCopyException e) {
                Trace.out("%s: %s", e.getClass(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(wc.toString())
                   .append(": ").append(e.getMessage());
            } catch (StoreException e) {
                Trace.out("repository12102.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(wc.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // All failed working copies are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "WorkingCopy", err.toString());
        }
    }
    
    /**
     * Auxiliary method that upgrades a list of ACEs, because it's being used by
     * many different repository entities.
     */
    private static List<ACE> upgradeACEs12102(List<oracle.gridhome.repository12102.ACE> oldAces) throws ACEException,
            oracle.gridhome.repository12102.ACEException {

        // Builds one new ACE per old ACE, copying its name, type and privileges by enum name.
        // Nothing is stored here; the caller hands the list to its entity's setACEList. An empty
        // list gives an empty list, and any failure goes to the caller, which records the whole
        // entity as failed.
        List<ACE> aces = new ArrayList<ACE>(oldAces.size());
        for (oracle.gridhome.repository12102.ACE a : oldAces) {
            String enumStr = a.getACEType().toString();
            ACEType aceType = ACEType.getEnumMember(enumStr);
            
            String aceName = a.getName();
            
            List<oracle.gridhome.repository12102.Privilege> oldPrivs = a.getPrivileges();
            List<oracle.gridhome.repository.Privilege> privs =
                    new ArrayList<oracle.gridhome.repository.Privilege>(oldPrivs.size());
            for (oracle.gridhome.repository12102.Privilege p : oldPrivs) {
                enumStr = p.toString();
                privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
            }
            
            // Every ACE is built through aFact, which doUpgrade has set before any copy runs.
            ACE ace = aFact.buildACE(aceName);
            ace.setACEType(aceType);
            ace.setPrivileges(privs);
            aces.add(ace);
        }
        
        return aces;
    }

    public static void copyAudits12201(oracle.gridhome.repository12201.AuditFactory oldAFact)
            throws RepositoryException {
        // Audits are keyed by an internal ID read through the old implementation class, and the
        // numeric id is set through the current implementation class, so both casts require those
        // concrete types.
        Trace.out("Copying audits");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12201.Audit> aList = null;
        try {
            aList = oldAFact.fetchAll();
        } catch (oracle.gridhome.repository12201.AuditException | oracle.gridhome.repository12201.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }

        for (oracle.gridhome.repository12201.Audit a : aList) {
            try {
                Trace.out("  Audit %s", a.toString());
                Version ver = a.getVersion();
                String creator = a.getCreator();
                Date date = a.getCreationTime();

                // The internal ID is what the new audit is fetched or built by.
                String internalID = ((AuditImpl) a).getInternalID();
                String oper = a.getOperation();
                String ent = a.getEntity();
                String cli = a.getCli();
                String user = a.getUser();
                String node = a.getNodeName();
                String client = a.getClient();
                
                String exitVal = a.getExitValue();
                Date dateEnd = a.getDateEnd();
                int id = a.getId();
                
                // The CLI arguments map is handed over as returned by the old audit.
                Map<String, String> clArgs = a.getCliArgs();
                
                oracle.gridhome.repository.Audit audit;
                boolean newObj;
                try {
                    Trace.out("    Fetching audit");
                    // An audit already carried over is found by its internal ID and updated
                    // instead of stored again.
                    audit = auFact.fetchInternalID(internalID);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building audit");
                    audit = auFact.buildAudit(internalID);
                }
                
                audit.setCreator(creator);
                audit.setStored(true);
                audit.setOperation(oper);
                audit.setEntity(ent);
                audit.setCli(cli);
                audit.setUser(user);
                audit.setNodeName(node);
                audit.setClient(client);
                audit.setExitValue(exitVal);
                audit.setDateEnd(dateEnd);
                ((oracle.gridhome.impl.repository.AuditImpl) audit).setId(id);
                audit.setCliArgs(clArgs);
                
                // Only a newly built audit is stored before the update.
                if (newObj) {
                    Trace.out("    Storing");
                    auFact.store(audit);
                    Trace.out("    Stored");
                }

                audit.setVersion(ver);
                audit.setCreationTime(date);
                Trace.out("    Updating");
                auFact.update(audit);
                Trace.out("    Updated");
            } catch (AuditException | EntityAlreadyExistsException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(a.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.StoreException e) {
                Trace.out("repository12201.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(a.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // All failed audits are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Audit", err.toString());
        }
    }

    public static void copyImageTypes12201(oracle.gridhome.repository12201.ImageTypeFactory oldITFact)
            throws RepositoryException {
        // Image types are keyed by name and each carries a base type, ACEs and a list of user
        // actions; image types must exist before images are copied.
        Trace.out("Copying image types");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12201.ImageType> itList = null;
        try {
            itList = oldITFact.fetchAllImageTypes();
        } catch (oracle.gridhome.repository12201.ImageTypeException | oracle.gridhome.repository12201.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }

        for (oracle.gridhome.repository12201.ImageType it : itList) {
            try {
                Trace.out("  Image type %s", it.toString());
                Version ver = it.getVersion();
                String creator = it.getCreator();
                Date date = it.getCreationTime();
                String name = it.getImageTypeName();
                String enumStr;
                BaseImageType base;
                // The base type is converted by the name of its old constant.
                try {
                    enumStr = it.getBaseImageType().toString();
                    base = BaseImageType.getEnumMember(enumStr);
                } catch (oracle.gridhome.repository12201.ImageTypeException e) {
                    // The old base image type can't be read, so leave it unset in the new one
                    base = null;
                }

                // ACEs are rebuilt through the 12201 helper.
                List<ACE> aces = upgradeACEs12201(it.getACEList());

                List<oracle.gridhome.repository12201.UserActionGetter> oldUserActions = it.getUserActionList();
                List<UserAction> userActions = new ArrayList<>(oldUserActions.size());

                // User actions referenced by the image type might not exist yet in the new
                // repository, so build and store them first.
                for (oracle.gridhome.repository12201.UserActionGetter ua : oldUserActions) {
                    String auxName = ua.getUserActionName();
                    UserAction auxUserAction;
                    try {
                        auxUserAction = uaFact.fetchUserAction(auxName);
                    } catch (EntityNotExistsException e) {
                        auxUserAction = uaFact.buildUserAction(auxName);
                        // A stub stored here is completed later by copyUserActions12201, which
                        // finds it by name and updates it.
                        uaFact.storeUserAction(auxUserAction);
                    }
                    userActions.add(auxUserAction);
                }

                ImageType imageType;
                boolean newObj;

                try {
                    Trace.out("    Fetching image type");
                    // The same image type may already exist from an earlier run.
                    imageType = itFact.fetchImageType(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building imge type");
                    imageType = itFact.buildImageType(name);
                }

                imageType.setCreator(creator);
                imageType.setStored(true);
                // A fetched image type keeps its own base type when the old one could not be read.
                if (base != null) {
                    imageType.setBaseImageType(base);
                }
                imageType.setACEList(aces);
                imageType.setUserActionList(userActions);

                if (newObj) {
                    Trace.out("    Storing");
                    itFact.storeImageType(imageType);
                    Trace.out("    Stored");
                }
                imageType.setVersion(ver);
                imageType.setCreationTime(date);
                Trace.out("    Updating");
                itFact.updateImageType(imageType);
                Trace.out("    Updated");
            } catch (ACEException | EntityAlreadyExistsException | ImageTypeException | UserActionException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.ACEException | oracle.gridhome.repository12201.ImageTypeException e) {
                Trace.out("%s: %s", e.getClass(),
                        e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ")
                        .append(e.getMessage());
            } catch (oracle.gridhome.repository12201.StoreException e) {
                Trace.out("repository12201.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ").append(e.getMessage());
            }
        }

        // All failed image types are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageType", err.toString());
        }
    }
    
    public static void copyMoveDBStates12201(oracle.gridhome.repository12201.MoveDBStateFactory oldMDBSFact)
            throws RepositoryException {
        // Move DB states are keyed by source Oracle home and target site. Progress is not copied
        // as data: the completed and skipped batches are replayed on the new object through its
        // batch-status calls.
        Trace.out("Copying move DB states");
        StringBuilder err = new StringBuilder("");
        List<MoveDBState> mdbsList = null;
        try {
            mdbsList = oldMDBSFact.fetchAllMoveDBStates();
        } catch (oracle.gridhome.repository12201.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }

        for (MoveDBState mdbs : mdbsList) {
            try {
                Trace.out("  Move DB state %s", mdbs.toString());
                Version ver = mdbs.getVersion();
                String creator = mdbs.getCreator();
                Date date = mdbs.getCreationTime();

                //setRevert starts off as true, the next method call will cancel out its effect
                boolean isRevert = mdbs.isRevert();
                mdbs.setRevert(false);
                //works because last batch never added until confirmed it worked
                int batchesDone = mdbs.getNumBatchesCompleted() - 1;
                // Skipped batch indexes are zero-based positions in the replay loop and must be in
                // ascending order, because the loop only compares against the next unused entry.
                List<Integer> skippedBatches = mdbs.getSkippedBatches();
                boolean isDefaultGIMv = mdbs.isDefaultGIMove();
                boolean areBugNumsEq = mdbs.areBugNumbersSame();
                boolean isRollback = mdbs.isRollback();
                boolean isNonRolling = mdbs.isNonrolling();
                Map<String, String> initServices = mdbs.getInitialSvcState();
                Map<String, List<String>> initDBs = mdbs.getInitialDBState();

                String srcHome = mdbs.getSourceOracleHome();
                String tgtSite = mdbs.getTargetSite();

                oracle.gridhome.repository.MoveDBState moveDBState;
                boolean newObj;
                try {
                    Trace.out("    Fetching move DB state");
                    // A state present from an earlier run is fetched and gets the replay and
                    // settings below, as a new one does.
                    moveDBState = mdbsFact.fetchMoveDBState(srcHome, tgtSite);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Creating move DB state");
                    String destWC = mdbs.getDestWorkingCopyName();
                    String destHome = mdbs.getDestOracleHome();
                    boolean isDstOHome = mdbs.isDestOracleHome();
                    List<String> dbNames = mdbs.getDBNames();
                    List<List<String>> batches = mdbs.getBatches();

                    // isDestOracleHome chooses the create call: true selects the long form with
                    // cluster name, stop option, drain timeout and related flags plus the
                    // no-datapatch setting; false selects the basic form with the source working
                    // copy.
                    if (isDstOHome) { //smart move
                        String cmdCluName = mdbs.getClusterName();
                        String stopOpt = mdbs.getStopOption();
                        boolean isSmartMv = mdbs.isSmartmove();
                        boolean isKeepPlace = mdbs.isKeepPlacement();
                        boolean isDisconnect = mdbs.isDisconnect();
                        boolean isNoReplay = mdbs.isNoreplay();
                        int drainTimeout = mdbs.getDrainTimeout();

                        moveDBState = mdbsFact.createMoveDBState(srcHome, destHome, destWC, cmdCluName, tgtSite,
                            dbNames, batches, isSmartMv, isKeepPlace, stopOpt,
                            isDisconnect, isNoReplay, drainTimeout);
                        
                        boolean isNoDataPatch = mdbs.isNoDataPatch();
                        moveDBState.setNoDataPatch(isNoDataPatch);
                    } else { //basic move
                        String srcWC = mdbs.getSourceWorkingCopyName();
                        moveDBState = mdbsFact.createMoveDBState(srcHome, srcWC, destHome, destWC, tgtSite);
                            
                        // In the basic form, database names and batches are set only when
                        // non-empty.
                        if (dbNames != null && !dbNames.isEmpty()) {
                            moveDBState.setDBInfos(dbNames);
                        }
                        if (batches != null && !batches.isEmpty()) {
                            moveDBState.setBatches(batches);
                        }
                    }
                }
                moveDBState.setCreator(creator);
                moveDBState.setStored(true);
                moveDBState.setRevert(false);
                // Example: 5 completed batches give batchesDone 4; with skipped [1, 3] the loop
                // marks batch 0 done, skips 1, marks 2 done and skips 3. With no completed batch
                // batchesDone is -1 and nothing is replayed.
                int skipped = skippedBatches.size();
                int next = 0;
                for (int i = 0; i < batchesDone; i++) {
                    if (next < skipped && i == skippedBatches.get(next)) {
                        moveDBState.skipCurrBatch();
                        next++;
                    } else {
                        moveDBState.updateCurrBatchStatus(true);
                    }
                }
                // The saved revert flag is applied only after the replay.
                moveDBState.setRevert(isRevert);

                moveDBState.setIsDefaultGIMove(isDefaultGIMv);
                moveDBState.setAreBugNumbersSame(areBugNumsEq);
                moveDBState.setRollback(isRollback);
                moveDBState.setNonrolling(isNonRolling);
                // The initial service and database states are set only when non-empty, so an empty
                // or null map leaves the new state's values as they are.
                if (initServices != null && !initServices.isEmpty()) {
                    moveDBState.setInitialSvcState(initServices);
                }
                if (initDBs != null && !initDBs.isEmpty()) {
                    moveDBState.setInitialDBState(initDBs);
                }
                
                if (newObj) {
                    Trace.out("    Storing");
                    mdbsFact.storeMoveDBState(moveDBState);
                    Trace.out("    Stored");
                }

                moveDBState.setVersion(ver);
                moveDBState.setCreationTime(date);
                Trace.out("    Updating");
                mdbsFact.updateMoveDBState(moveDBState);
                Trace.out("    Updated");
            } catch (EntityAlreadyExistsException | InvalidArgsException | MoveDBStateException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(mdbs.toString()).append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.StoreException e) {
                Trace.out("repository12201.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(mdbs.toString()).append(": ").append(e.getMessage());
            }
        }

        // All failed move DB states are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "MoveDBState", err.toString());
        }
    }

    public static void copyUserActions12201(oracle.gridhome.repository12201.UserActionFactory oldUAFact)
            throws RepositoryException {
        // User actions are keyed by name; the error policy, run scope and operation type are
        // mapped by enum name, and the pre flag is stored through setPreOrPost.
        Trace.out("Copying user actions");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12201.UserAction> uaList = null;
        try {
            uaList = oldUAFact.fetchAllUserActions();
        } catch (oracle.gridhome.repository12201.UserActionException | oracle.gridhome.repository12201.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }

        for (oracle.gridhome.repository12201.UserAction ua : uaList) {
            try {
                Trace.out("  User action %s", ua.toString());
                Version ver = ua.getVersion();
                String creator = ua.getCreator();
                Date date = ua.getCreationTime();

                String name = ua.getUserActionName();
                String enumStr = ua.getOnError().toString();
                UserAction.OnError onError = UserAction.OnError.getEnumMember(enumStr);
                enumStr = ua.getRunScope().toString();
                UserAction.RunScope runScope = UserAction.RunScope.getEnumMember(enumStr);
                String actionScript = ua.getActionScript();
                String actionFile = ua.getActionFile();
                enumStr = ua.getOpType().toString();
                UserActionOperationType opType = UserActionOperationType.getEnumMember(enumStr);
                
                boolean isPre = ua.isPre();
                
                UserAction userAction;
                boolean newObj;
                try {
                    Trace.out("    Fetching user action");
                    // Stubs stored by the image type copy are found here, filled in and updated.
                    userAction = uaFact.fetchUserAction(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building user action");
                    userAction = uaFact.buildUserAction(name);
                }
                
                userAction.setCreator(creator);
                userAction.setStored(true);
                userAction.setOnError(onError);
                userAction.setRunScope(runScope);
                userAction.setActionScript(actionScript);
                userAction.setActionFile(actionFile);
                userAction.setOpType(opType);
                userAction.setPreOrPost(isPre);

                // Only user actions not already present are stored before the update.
                if (newObj) {
                    Trace.out("    Storing");
                    uaFact.storeUserAction(userAction);
                    Trace.out("    Stored");
                }

                userAction.setVersion(ver);
                userAction.setCreationTime(date);
                Trace.out("    Updating");
                uaFact.updateUserAction(userAction);
                Trace.out("    Updated");
            } catch (EntityAlreadyExistsException | UserActionException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(ua.toString()).append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.UserActionException e) {
                Trace.out("repository12201.UserActionException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(ua.toString()).append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.StoreException e) {
                Trace.out("repository12201.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(ua.toString()).append(": ").append(e.getMessage());
            }
        }

        // All failed user actions are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "UserAction", err.toString());
        }
    }

    public static void copyHolders12201(oracle.gridhome.repository12201.HolderFactory oldHFact) throws RepositoryException {
        // Follows copyHolders12102 but reads 12201 holders and converts their ACEs with the 12201
        // helper.
        Trace.out("Copying holders");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12201.Holder> hList = null;
        try {
            hList = oldHFact.fetchAllHolders();
        } catch (oracle.gridhome.repository12201.HolderException | oracle.gridhome.repository12201.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12201.Holder h : hList) {
            try {
                Trace.out("  Holder %s", h.toString());
                Version ver = h.getVersion();
                String creator = h.getCreator();
                Date date = h.getCreationTime();
                
                String enumStr = h.getHolderType().toString();
                HolderType hType = HolderType.getEnumMember(enumStr);
                
                List<ACE> aces = upgradeACEs12201(h.getACEList());
                
                oracle.gridhome.repository.Holder holder;
                boolean newObj;
                try {
                    Trace.out("    Fetching holder");
                    holder = hFact.fetchHolder(hType);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building holder");
                    holder = hFact.buildHolder(hType);
                }

                holder.setCreator(creator);
                holder.setStored(true);
                holder.setHolderType(hType);
                holder.setACEList(aces);
                
                if (newObj) {
                    Trace.out("    Storing");
                    hFact.storeHolder(holder);
                    Trace.out("    Stored");
                }

                holder.setVersion(ver);
                holder.setCreationTime(date);
                Trace.out("    Updating");
                hFact.updateHolder(holder);
                Trace.out("    Updated");
            } catch (ACEException | EntityAlreadyExistsException | HolderException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(h.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.ACEException | oracle.gridhome.repository12201.HolderException e) {
                Trace.out("%s: %s", e.getClass(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(h.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.StoreException e) {
                Trace.out("repository12201.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(h.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // All failed holders are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Holder", err.toString());
        }
    }
    
    public static void copySites12201(oracle.gridhome.repository12201.SiteFactory oldSFact) throws RepositoryException {
        Trace.out("Copying sites");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12201.Site> sList = null;
        try {
            sList = oldSFact.fetchAllSites();
        } catch (oracle.gridhome.repository12201.RepositoryException | oracle.gridhome.repository12201.SiteException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12201.Site s : sList) {
            try {
                Trace.out("  Site %s", s.toString());
                Version ver = s.getVersion();
                String creator = s.getCreator();
                Date date = s.getCreationTime();
                
                String name = s.getSiteName();

                String enumStr = s.getSiteType().toString();
                SiteType sType = SiteType.getEnumMember(enumStr);
                boolean isAux = s.isAuxiliary();
                boolean isRHPEnabled = s.isRHPEnabled();
                boolean isStandalone = s.isStandAlone();
                boolean isManaged = s.isManaged();
                boolean acfsAvail = s.isACFSAvailable();
                boolean hasNFSServ = s.hasNFSServer();
                boolean hasNFSClient = s.hasNFSClient();
                boolean enabled = s.isEnabled();
                String hostName = s.getHostName();
                String port = s.getPort();
                String guid = s.getClusterGUID();
                String ghcVer = s.getghcVersion();
                String subnet = s.getSubnet();
                String dgName = s.getDiskGroupName();
                String user = s.getCRSUser();
                
                oracle.gridhome.repository.Site site;
                boolean newObj;
                try {
                    Trace.out("    Fetching site");
                    // An existing site is refreshed instead of stored again.
                    site = sFact.fetchSite(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building site");
                    site = sFact.buildSite(name);
                }
                
                site.setCreator(creator);
                site.setStored(true);
                site.setSiteType(sType);
                site.setAuxiliary(isAux);
                site.setIsRHPEnabled(isRHPEnabled);
                site.setIsStandAlone(isStandalone);
                site.setIsManaged(isManaged);
                site.setACFSAvailable(acfsAvail);
                site.setHasNFSServer(hasNFSServ);
                site.setHasNFSClient(hasNFSClient);
                site.setEnabled(enabled);
                site.setHostName(hostName);
                site.setPort(port);
                site.setClusterGUID(guid);
                site.setClusterVersion(ghcVer);
                site.setSubnet(subnet);
                site.setDiskGroupName(dgName);
                site.setCRSUser(user);
                
                if (newObj) {
                    Trace.out("    Storing");
                    sFact.storeSite(site);
                    Trace.out("    Stored");
                }

                site.setVersion(ver);
                site.setCreationTime(date);
                Trace.out("    Updating");
                sFact.updateSite(site);
                Trace.out("    Updated");
            } catch (EntityAlreadyExistsException | EntityNotExistsException | RepositoryException | SiteException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(s.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.SiteException e) {
                Trace.out("repository12201.SiteException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(s.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.StoreException e) {
                Trace.out("repository12201.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(s.toString())
                   .append(": ").append(e.getMessage());
            }
        }

        // All failed sites are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Site", err.toString());
        }
    }
    
    public static void copyRoles12201(oracle.gridhome.repository12201.RoleFactory oldRFact) throws RepositoryException {
        // Same pattern as copyRoles12102: referenced parent and child roles are fetched, or built
        // and stored as name-only stubs, before the role itself; auxRole is shared by both loops.
        Trace.out("Copying roles");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12201.Role> rList = null;
        try {
            rList = oldRFact.fetchAllRoles();
        } catch (oracle.gridhome.repository12201.RepositoryException | oracle.gridhome.repository12201.RoleException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }

        for (oracle.gridhome.repository12201.Role r : rList) {
            try {
                Trace.out("  Role %s", r.toString());
                Version ver = r.getVersion();
                String creator = r.getCreator();
                Date date = r.getCreationTime();
                
                String name = r.getRoleName();
                
                List<oracle.gridhome.repository12201.Role> oldPRoles = r.getParentRoles();
                List<oracle.gridhome.repository12201.Role> oldRoles = r.getRoles();
                List<oracle.gridhome.repository12201.Privilege> oldPrivs = r.getPrivileges();
                
                List<oracle.gridhome.repository.Role> pRoles =
                        new ArrayList<oracle.gridhome.repository.Role>(oldPRoles.size());
                List<oracle.gridhome.repository.Role> roles =
                        new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
                List<oracle.gridhome.repository.Privilege> privs =
                        new ArrayList<oracle.gridhome.repository.Privilege>(oldPrivs.size());

                // When copying roles, repeated roles might show up (some of the roles that show up as
                // parent roles of another role might also be the roles of another different role)
                // so we need to build them first.
                oracle.gridhome.repository.Role auxRole;
                for (oracle.gridhome.repository12201.Role pR : oldPRoles) {
                    try {
                        auxRole = rFact.fetchRole(pR.getRoleName());
                    } catch (EntityNotExistsException e) {
                        auxRole = rFact.buildRole(pR.getRoleName());
                        rFact.storeRole(auxRole);
                    }
                    pRoles.add(auxRole);
                }
                for (oracle.gridhome.repository12201.Role rl : oldRoles) {
                    try {
                        auxRole = rFact.fetchRole(rl.getRoleName());
                    } catch (EntityNotExistsException e) {
                        auxRole = rFact.buildRole(rl.getRoleName());
                        rFact.storeRole(auxRole);
                    }
                    roles.add(auxRole);
                }
                // Each privilege is converted by the name of its old constant.
                for (oracle.gridhome.repository12201.Privilege p : oldPrivs) {
                    String enumStr = p.toString();
                    privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
                }

                oracle.gridhome.repository.Role role;
                boolean newObj;
                try {
                    Trace.out("    Fetching role");
                    // The role may already exist as a stub stored while copying an earlier role.
                    role = rFact.fetchRole(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building role");
                    role = rFact.buildRole(name);
                }
                
                role.setCreator(creator);
                role.setStored(true);
                role.setParentRoles(pRoles);
                role.setRoles(roles);
                role.setPrivileges(privs);
                
                if (newObj) {
                    Trace.out("    Storing");
                    rFact.storeRole(role);
                    Trace.out("    Stored");
                }

                role.setVersion(ver);
                role.setCreationTime(date);
                Trace.out("    Updating");
                rFact.updateRole(role);
                Trace.out("    Updated");
            } catch (ACEException | EntityAlreadyExistsException | RepositoryException | RoleException | oracle.gridhome.repository12201.ACEException e) {
                Trace.out("%s: %s", e.getClass(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(r.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.RoleException e) {
                Trace.out("repository12201.RoleException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(r.toString())
                    .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.StoreException e) {
                Trace.out("repository12201.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(r.toString()).append(": ").append(e.getMessage());
            }
        }
        
        // All failed roles are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Role", err.toString());
        }
    }
    
    public static void copyUsers12201(oracle.gridhome.repository12201.OSUserFactory oldUFact) throws RepositoryException {
        // Follows copyUsers12102 and also carries the email address; roles are fetched, never
        // created, so roles must be copied first.
        Trace.out("Copying users");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12201.OSUser> uList = null;
        try {
            uList = oldUFact.fetchAllUsers();
        } catch (oracle.gridhome.repository12201.OSUserException | oracle.gridhome.repository12201.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12201.OSUser u : uList) {
            try {
                Trace.out("  User %s", u.toString());
                Version ver = u.getVersion();
                String creator = u.getCreator();
                Date date = u.getCreationTime();
                
                String name = u.getUserName();
                boolean builtIn = u.isBuiltIn();
                
                List<oracle.gridhome.repository12201.Role> oldRoles = u.getRoles();
                List<oracle.gridhome.repository.Role> roles =
                        new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
                for (oracle.gridhome.repository12201.Role r : oldRoles) {
                    roles.add(rFact.fetchRole(r.getRoleName()));
                }
                
                // The email address is read after the roles, so a missing role fails the user
                // before it is read.
                String email = u.getEmailAddress();

                oracle.gridhome.repository.OSUser user;
                boolean newObj;
                try {
                    Trace.out("    Fetching user");
                    user = uFact.fetchUser(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building user");
                    user = uFact.buildUser(name);
                }
                
                user.setCreator(creator);
                user.setStored(true);
                user.setBuiltIn(builtIn);
                user.setRoles(roles);
                user.setEmailAddress(email);
                if (newObj) {
                    Trace.out("    Storing");
                    uFact.storeUser(user);
                    Trace.out("    Stored");
                }
                
                user.setVersion(ver);
                user.setCreationTime(date);
                Trace.out("    Updating");
                uFact.updateUser(user);
                Trace.out("    Updated");
            } catch (EntityAlreadyExistsException | EntityNotExistsException | OSUserException | RepositoryException | RoleException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(u.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.OSUserException e) {
                Trace.out("repository12201.OSUserException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(u.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.StoreException e) {
                Trace.out("repository12201.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(u.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // All failed users are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "OSUser", err.toString());
        }
    }
    
    public static void copyImages12201(oracle.gridhome.repository12201.ImageFactory oldIFact) throws RepositoryException {
        // Follows copyImages12102 and also carries the OS group map; the image type, owner and
        // roles are fetched from the new repository.
        Trace.out("Copying images");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12201.Image> iList = null;
        try {
            iList = oldIFact.fetchAllImages();
        } catch (oracle.gridhome.repository12201.ImageException | oracle.gridhome.repository12201.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12201.Image i : iList) {
            try {
                Trace.out("  Image %s", i.toString());
                Version ver = i.getVersion();
                String creator = i.getCreator();
                Date date = i.getCreationTime();
                
                String name = i.getImageName();
                String site = i.getSiteName();
                List<String> patchList = i.getPatchesList();
                List<String> bugNumList = i.getBugNumbersList();
                boolean onACFS = i.isOnACFS();
                String prevImage = i.getPrevImage();
                String homePath = i.getHomePath();
                
                String enumStr = i.getImageState().toString();
                ImageState state = ImageState.getEnumMember(enumStr);
                enumStr = i.getImageType().toString();
                // Image types were copied just before in doUpgrade, so this lookup by the old
                // type's string finds the migrated record.
                ImageType imgType = itFact.fetchImageType(enumStr);
                int size = i.getImageSize();
                String dg = i.getDiskGroup();
                String vol = i.getVolume();
                Version imgVer = i.getdbswVersion();
                oracle.gridhome.repository.OSUser owner = uFact.fetchUser(i.getOwner().getUserName());
                boolean complete = i.isComplete();
                String plat = i.getPlatform();
                
                List<oracle.gridhome.repository12201.Role> oldRoles = i.getRoles();
                List<oracle.gridhome.repository.Role> roles =
                        new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
                for (oracle.gridhome.repository12201.Role r : oldRoles) {
                    roles.add(rFact.fetchRole(r.getRoleName()));
                }
                
                List<ACE> aces = upgradeACEs12201(i.getACEList());
                
                EnumMap<OracleGroupsEnum, String> groups = i.getGroups();

                oracle.gridhome.repository.Image image;
                boolean newObj;
                try {
                    Trace.out("    Fetching image");
                    image = iFact.fetchImage(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building image");
                    image = iFact.buildImage(name);
                }
                
                image.setCreator(creator);
                image.setStored(true);
                image.setSiteName(site);
                image.setRoles(roles);
                image.setACEList(aces);
                image.setPatchesList(patchList);
                image.setBugNumbersList(bugNumList);
                image.setIsOnACFS(onACFS);
                image.setPrevImage(prevImage);
                image.setHomePath(homePath);
                image.setImageState(state);
                image.setImageType(imgType);
                image.setImageSize(size);
                image.setDiskGroup(dg);
                image.setVolume(vol);
                // The dbsw version is dropped for software images, decided here by the new image
                // type's base type; if the lookup returned null the version is kept.
                if ((imgVer != null) && ((imgType == null) || (imgType.getBaseType() != BaseImageType.SOFTWARE))) {
                    image.setdbswVersion(imgVer);
                }
                image.setOwner(owner);
                image.setComplete(complete);
                image.setPlatform(plat);
                // The group map is set as returned by the old image.
                image.setGroups(groups);
                
                if (newObj) {
                    Trace.out("    Storing");
                    iFact.storeImage(image);
                    Trace.out("    Stored");
                }

                image.setVersion(ver);
                image.setCreationTime(date);
                Trace.out("    Updating");
                iFact.updateImage(image);
                Trace.out("    Updated");
            } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException | 
                    ImageException | ImageTypeException | OSUserException | RepositoryException | RoleException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(i.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.ACEException | 
                    oracle.gridhome.repository12201.ImageException | 
                    oracle.gridhome.repository12201.OSUserException e) {
                Trace.out("%s: %s", e.getClass(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(i.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.StoreException e) {
                Trace.out("repository12201.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(i.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // All failed images are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Image", err.toString());
        }
    }

    public static void copySeries12201(oracle.gridhome.repository12201.ImageSeriesFactory oldISFact)
            throws RepositoryException {
        // Same as copySeries12102 over the 12201 types: owner, images and subscribed users are
        // fetched by name from the new repository.
        Trace.out("Copying image series");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12201.ImageSeries> isList = null;
        try {
            isList = oldISFact.fetchAllImageSeries();
        } catch (oracle.gridhome.repository12201.ImageSeriesException | oracle.gridhome.repository12201.RepositoryException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12201.ImageSeries is : isList) {
            try {
                Trace.out("  Image series %s", is.toString());
                Version ver = is.getVersion();
                String creator = is.getCreator();
                Date date = is.getCreationTime();
                
                String name = is.getSeriesName();
                oracle.gridhome.repository.OSUser owner = uFact.fetchUser(is.getOwner().getUserName());
                List<oracle.gridhome.repository12201.Image> oldImages = is.getImages();
                List<oracle.gridhome.repository.Image> images =
                        new ArrayList<oracle.gridhome.repository.Image>(oldImages.size());
                for (oracle.gridhome.repository12201.Image i : oldImages) {
                    images.add(iFact.fetchImage(i.getImageName()));
                }
                List<oracle.gridhome.repository12201.OSUser> oldUsers = is.getSubscribedUsers();
                List<oracle.gridhome.repository.OSUser> users =
                        new ArrayList<oracle.gridhome.repository.OSUser>(oldUsers.size());
                for (oracle.gridhome.repository12201.OSUser u : oldUsers) {
                    users.add(uFact.fetchUser(u.getUserName()));
                }

                oracle.gridhome.repository.ImageSeries series;
                boolean newObj;
                try {
                    Trace.out("    Fetching image series");
                    series = isFact.fetchImageSeries(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building image series");
                    series = isFact.buildImageSeries(name);
                }
                
                series.setCreator(creator);
                series.setStored(true);
                series.setOwner(owner);
                series.setImages(images);
                series.setSubscribedUsers(users);
                if (newObj) {
                    Trace.out("    Storing");
                    isFact.storeImageSeries(series);
                    Trace.out("    Stored");
                }

                series.setVersion(ver);
                series.setCreationTime(date);
                Trace.out("    Updating");
                isFact.updateImageSeries(series);
                Trace.out("    Updated");
            } catch (EntityAlreadyExistsException | EntityNotExistsException | ImageException | 
                    ImageSeriesException | OSUserException | RepositoryException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(is.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.ImageException | 
                    oracle.gridhome.repository12201.ImageSeriesException | 
                    oracle.gridhome.repository12201.OSUserException e) {
                Trace.out("%s: %s", e.getClass(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(is.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.StoreException e) {
                Trace.out("repository12201.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(is.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // All failed series are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageSeries", err.toString());
        }
    }
    
    public static void copyWorkingCopies12201(oracle.gridhome.repository12201.WorkingCopyFactory oldWCFact) throws RepositoryException {
        // No cluster name lookup here: the target is copied as stored, together with the
        // command-line values and their committed flags, the inventory path, the groups and the
        // cluster details.
        Trace.out("Copying working copies");
        StringBuilder err = new StringBuilder("");
        List<oracle.gridhome.repository12201.WorkingCopy> wcList = null;
        try {
            wcList = oldWCFact.fetchAllWorkingCopies();
        } catch (oracle.gridhome.repository12201.RepositoryException | oracle.gridhome.repository12201.WorkingCopyException e) {
            Trace.out("%s: %s", e.getClass(), e.getMessage());
            throw new RepositoryException(e.getMessage());
        }
        
        for (oracle.gridhome.repository12201.WorkingCopy wc : wcList) {
            try {
                Trace.out("  Working copy %s", wc.toString());
                Version ver = wc.getVersion();
                String creator = wc.getCreator();
                Date date = wc.getCreationTime();
                
                String name = wc.getWorkingCopyName();
                oracle.gridhome.repository.OSUser owner = uFact.fetchUser(wc.getOwner().getUserName());
                String site = wc.getSiteName();
                boolean onACFS = wc.isOnACFS();
                String imgName = wc.getImageName();
                String homePath = wc.getHomePath();
                String serverPath = wc.getServerPath();
                String clientPath = wc.getClientPath();
                int size = wc.getWorkingCopySize();
                
                EnumMap<OracleGroupsEnum, String> groups = wc.getGroups();
                String dg = wc.getDiskGroup();
                String vol = wc.getVolume();
                String obase = wc.getOBase();
                String oraInv = wc.getOraInventory();
                String mntPath = wc.getMntPath();
                boolean complete = wc.isComplete();
                
                String enumStr = wc.getStorageType().toString();
                StorageType sType = StorageType.getEnumMember(enumStr);
                String clientDG = wc.getClientDiskGroup();
                String clientVol = wc.getClientVolume();
                boolean clientOnACFS = wc.isClientOnACFS();
                boolean shared = wc.isShared();
                
                // The command-line storage type is mapped by name like the storage type itself.
                enumStr = wc.getCmdLineStorageType().toString();
                StorageType clSType = StorageType.getEnumMember(enumStr);
                boolean sTypeCommitted = wc.isStorageTypeCommitted();
                String clUser = wc.getCmdLineUser();
                boolean userCommitted = wc.isUserCommitted();
                String clPath = wc.getCmdLinePath();
                boolean pathCommitted = wc.isPathCommitted();
                String auPath = wc.getAUPath();
                String clAUPath = wc.getCmdLineAUPath();
                String clAGPath = wc.getCmdLineAGPath();
                boolean auPathCommitted = wc.isAUPathCommitted();
                boolean agPathCommitted = wc.isAGPathCommitted();
                String agPath = wc.getAGPath();
                String clSite = wc.getCmdLineSite();
                boolean siteCommitted = wc.isSiteCommitted();
                String clImage = wc.getCmdLineImage();
                boolean imgCommitted = wc.isImageCommitted();
                ClusterType cluType = wc.getClusterType();
                ClusterMode cluMode = wc.getClusterMode();
                ClusterClassification cluClass = wc.getClusterClassification();
                boolean localNodeCommitted = wc.islocalnodeCommitted();
                boolean cluNodesCommitted = wc.isclusternodesCommitted();
                boolean rspFileCommitted = wc.isrspfileCommitted();
                String target = wc.getTarget();
                String node = wc.getNodeList();
                boolean tgtCommitted = wc.isTargetCommitted();
                boolean obaseCommitted = wc.isOracleBaseCommitted();
                
                boolean swOnly = wc.isSWOnly();
                String snpType = wc.getSingleNodeProvisioningType();
                
                List<oracle.gridhome.repository12201.Role> oldRoles = wc.getRoles();
                List<oracle.gridhome.repository.Role> roles =
                        new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
                for (oracle.gridhome.repository12201.Role r : oldRoles) {
                    roles.add(rFact.fetchRole(r.getRoleName()));
                }
                
                // ACEs are rebuilt with the 12201 helper.
                List<ACE> aces = upgradeACEs12201(wc.getACEList());

                oracle.gridhome.repository.WorkingCopy workingCopy;
                boolean newObj;
                try {
                    Trace.out("    Fetching working copy");
                    workingCopy = wcFact.fetchWorkingCopy(name);
                    Trace.out("    Fetched");
                    newObj = false;
                } catch (EntityNotExistsException e) {
                    newObj = true;
                    Trace.out("    Building working copy");
                    workingCopy = wcFact.buildWorkingCopy(name);
                }
                
                workingCopy.setCreator(creator);
                workingCopy.setStored(true);
                workingCopy.setOwner(owner);
                workingCopy.setSiteName(site);
                workingCopy.setRoles(roles);
                workingCopy.setIsOnACFS(onACFS);
                workingCopy.setImageName(imgName);
                workingCopy.setHomePath(homePath);
                workingCopy.setServerPath(serverPath);
                workingCopy.setClientPath(clientPath);
                workingCopy.setWorkingCopySize(size);
                workingCopy.setGroups(groups);
                workingCopy.setDiskGroup(dg);
                workingCopy.setVolume(vol);
                workingCopy.setACEList(aces);
                workingCopy.setOBase(obase);
                workingCopy.setOraInventory(oraInv);
                workingCopy.setMntPath(mntPath);
                workingCopy.setComplete(complete);
                workingCopy.setStorageType(sType);
                workingCopy.setClientDiskGroup(clientDG);
                workingCopy.setClientVolume(clientVol);
                workingCopy.setClientOnACFS(clientOnACFS);
                workingCopy.setShared(shared);
            
                // The command-line values and their committed flags are copied pairwise.
                workingCopy.setCmdLineStorageType(clSType);
                workingCopy.setStorageTypeCommitted(sTypeCommitted);
                workingCopy.setCmdLineUser(clUser);
                workingCopy.setUserCommitted(userCommitted);
                workingCopy.setCmdLinePath(clPath);
                workingCopy.setPathCommitted(pathCommitted);
                workingCopy.setAUPath(auPath);
                workingCopy.setCmdLineAUPath(clAUPath);
                workingCopy.setCmdLineAGPath(clAGPath);
                workingCopy.setAUPathCommitted(auPathCommitted);
                workingCopy.setAGPathCommitted(agPathCommitted);
                workingCopy.setAGPath(agPath);
                workingCopy.setCmdLineSite(clSite);
                workingCopy.setSiteCommitted(siteCommitted);
                workingCopy.setCmdLineImage(clImage);
                workingCopy.setImageCommitted(imgCommitted);
                workingCopy.setClusterType(cluType);
                workingCopy.setClusterMode(cluMode);
                workingCopy.setClusterClassification(cluClass);
                workingCopy.setlocalnodeCommitted(localNodeCommitted);
                workingCopy.setclusternodesCommitted(cluNodesCommitted);
                workingCopy.setrspfileCommitted(rspFileCommitted);
                workingCopy.setTarget(target);
                workingCopy.setNodeList(node);
                workingCopy.setTargetCommitted(tgtCommitted);
                workingCopy.setOracleBaseCommitted(obaseCommitted);
                
                workingCopy.setSWOnly(swOnly);
                workingCopy.setSingleNodeProvisioningType(snpType);
                
                // Only a newly built working copy is stored before the update.
                if (newObj) {
                    Trace.out("    Storing");
                    wcFact.storeWorkingCopy(workingCopy);
                    Trace.out("    Stored");
                }

                workingCopy.setVersion(ver);
                workingCopy.setCreationTime(date);
                Trace.out("    Updating");
                wcFact.updateWorkingCopy(workingCopy);
                Trace.out("    Updated");
            } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException | OSUserException | 
                    RepositoryException | RoleException | oracle.gridhome.repository.WorkingCopyException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(wc.toString())
                   .append(": ").append(e.getMessage());
            } catch (oracle.gridhome.repository12201.ACEException |
                    oracle.gridhome.repository12201.OSUserException |
                    oracle.gridhome.repository12201.WorkingCopyException e) {
                Trace.out("%s: %s", e.getClass(),
                        e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ")
                        .append(e.getMessage());
            } catch (oracle.gridhome.repository12201.StoreException e) {
                Trace.out("repository12102.StoreException: %s", e.getMessage());
                err.append(ResourceLiterals.LINESEP).append(wc.toString())
                   .append(": ").append(e.getMessage());
            }
        }
        
        // All failed working copies are reported together after the loop.
        if (err.length() > 0) {
            Trace.out("Throwing exception with concatenated errors");
            throw new RepositoryException(PrGrMsgID.UPG_FAILED, "WorkingCopy", err.toString());
        }
    }
    
    /**
     * Auxiliary method that upgrades a list of ACEs, because it's being used by
     * many different repository entities.
     */
    private static List<ACE> upgradeACEs12201(List<oracle.gridhome.repository12201.ACE> oldAces) throws ACEException,
            oracle.gridhome.repository12201.ACEException {

        // Same as upgradeACEs12102 over 12201 ACEs: new ACEs are built through aFact, with type
        // and privileges mapped by enum name, and nothing is stored here.
        List<ACE> aces = new ArrayList<ACE>(oldAces.size());
        for (oracle.gridhome.repository12201.ACE a : oldAces) {
            String enumStr = a.getACEType().toString();
            ACEType aceType = ACEType.getEnumMember(enumStr);
            
            String aceName = a.getName();
            
            List<oracle.gridhome.repository12201.Privilege> oldPrivs = a.getPrivileges();
            List<oracle.gridhome.repository.Privilege> privs =
                    new ArrayList<oracle.gridhome.repository.Privilege>(oldPrivs.size());
            for (oracle.gridhome.repository12201.Privilege p : oldPrivs) {
                enumStr = p.toString();
                privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
            }
            
            ACE ace = aFact.buildACE(aceName);
            ace.setACEType(aceType);
            ace.setPrivileges(privs);
            aces.add(ace);
        }
        
        return aces;
    }

    /**
     * Closes the trace before System.exit; the exit then runs the shutdown hooks registered by
     * doExpImp, which remove the temporary tnsnames.ora and its folder.
     */
    private static void exit(int status) {
        Trace.close();
        System.exit(status);
    }
}
