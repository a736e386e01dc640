/*
 * Runs UpgradeDriver as the rhprepos tool, one child process per call on its own copy of an
 * example home, and checks its exit status, its error text and the JSON schema files it reads and
 * writes under the home's mgmtdb folder. Old-version input is built from V12102 or V12201 by
 * stamped, which sets a version and creation time on each entity, so that assertCopied can check
 * the upgrade keeps both. StandIn.set changes a home's settings before a run to choose the case
 * under test. The at helper reads any nested value as a string, so each check compares plain text.
 */
package oracle.gridhome.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import oracle.gridhome.StandIn;
import oracle.ops.mgmt.has.HomeState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rhprepos jobs R1-R7, each run as the program runs it (a child process on a copy of the
 * example home), and the copy rules of the upgrade that they rest on.
 */
class UpgradeDriverTest {
    /** A 12102 schema: a GHC and a peer site, a role with a parent, working copies off and on cluster1. */
    private static final String V12102 = """
            {"Holder": {"IMAGE": {"holderType": "IMAGE", "aceList": [{"name": "dba1", "aceType": "ROLE", "privileges": ["READ", "WRITE"]}]}},
             "Site": {
              "site1": {"siteName": "site1", "siteType": "GHC", "acfsAvailable": true, "enabled": true, "hostName": "localhost", "port": "8896", "ghcVersion": "12.1.0.2.0", "diskGroupName": "DATA", "crsUser": "grid"},
              "peer2": {"siteName": "peer2", "siteType": "PEERRHPS", "enabled": true, "hostName": "localhost", "port": "8897"}},
             "Role": {"R1": {"roleName": "R1", "parentRoles": [], "roles": [], "privileges": ["READ"]},
              "R2": {"roleName": "R2", "parentRoles": [{"roleName": "R1"}], "roles": [], "privileges": ["READ"]}},
             "OSUser": {"scott": {"userName": "scott", "builtIn": false, "roles": [{"roleName": "R2"}]}},
             "Image": {"img1": {"imageName": "img1", "siteName": "site1", "patchesList": [], "bugNumbersList": ["111"], "onACFS": true, "homePath": "/u01/img1", "imageState": "PUBLISHED", "imageType": "DBSOFTWARE", "imageSize": 4096, "diskGroup": "DATA", "volume": "vol1", "dbswVersion": "12.1.0.2.0", "owner": {"userName": "scott"}, "complete": true, "platform": "226", "roles": [{"roleName": "R2"}], "aceList": [{"name": "scott", "aceType": "USER", "privileges": ["READ_ACL"]}]}},
             "ImageSeries": {"ser1": {"seriesName": "ser1", "owner": {"userName": "scott"}, "images": [{"imageName": "img1"}], "subscribedUsers": [{"userName": "scott"}]}},
             "WorkingCopy": {
              "wc1": {"workingCopyName": "wc1", "owner": {"userName": "scott"}, "siteName": "site1", "imageName": "img1", "homePath": "/u01/wc1", "storageType": "LOCAL", "roles": [], "aceList": []},
              "wc2": {"workingCopyName": "wc2", "owner": {"userName": "scott"}, "siteName": "cluster1", "imageName": "img1", "homePath": "/u01/wc2", "storageType": "LOCAL", "roles": [{"roleName": "R1"}], "aceList": []}}}
            """;
    /** A 12201 schema: the 12102 kinds, and audits, an image type with a user action, a move DB state. */
    private static final String V12201 = """
            {"Holder": {"IMAGE": {"holderType": "IMAGE", "aceList": []}},
             "Site": {"site2": {"siteName": "site2", "siteType": "GHC", "rhpEnabled": true, "standAlone": true, "managed": true, "enabled": true, "hostName": "localhost", "port": "8896"}},
             "Role": {"R1": {"roleName": "R1", "parentRoles": [], "roles": [], "privileges": ["READ"]}},
             "OSUser": {"scott": {"userName": "scott", "builtIn": false, "roles": [{"roleName": "R1"}], "emailAddress": "s@x"}},
             "Image": {"img2": {"imageName": "img2", "siteName": "site2", "patchesList": [], "bugNumbersList": [], "onACFS": true, "homePath": "/u01/img2", "imageState": "PUBLISHED", "imageType": "MYDBTYPE", "imageSize": 1, "dbswVersion": "12.2.0.1.0", "owner": {"userName": "scott"}, "complete": true, "roles": [], "aceList": [], "groups": {"OSDBA": "dba"}}},
             "ImageSeries": {"ser2": {"seriesName": "ser2", "owner": {"userName": "scott"}, "images": [{"imageName": "img2"}], "subscribedUsers": []}},
             "WorkingCopy": {"wc3": {"workingCopyName": "wc3", "owner": {"userName": "scott"}, "siteName": "site2", "imageName": "img2", "homePath": "/u01/wc3", "storageType": "LOCAL", "cmdLineStorageType": "LOCAL", "roles": [], "aceList": [], "groups": {"OSDBA": "dba"}, "clusterType": "CLUSTER", "clusterMode": "FLEX", "clusterClassification": "MEMBER", "target": "node9", "targetCommitted": true}},
             "Audit": {"aud-1": {"internalID": "aud-1", "id": 7, "operation": "add", "entity": "image", "user": "grid", "nodeName": "node1", "client": "site2", "exitValue": "0", "dateEnd": "2017-05-04T08:00:05.000Z", "cliArgs": {"image": "img2"}}},
             "ImageType": {"MYDBTYPE": {"imageTypeName": "MYDBTYPE", "baseImageType": "DBSOFTWARE", "aceList": [], "userActionList": [{"userActionName": "ua1"}]}},
             "UserAction": {"ua1": {"userActionName": "ua1", "onError": "ABORT", "runScope": "ALLNODES", "actionScript": "/s.sh", "actionFile": "/f.zip", "opType": "IMPORT_IMAGE", "pre": true}},
             "MoveDBState": {"/u01/db1@site2": {"sourceOracleHome": "/u01/db1", "targetSite": "site2", "sourceWorkingCopyName": "wcA", "destWorkingCopyName": "wcB", "destOracleHome": "/u01/db2", "isDestOracleHome": false, "dbNames": ["db1", "db2", "db3"], "batches": [["db1"], ["db2"], ["db3"]], "numBatchesCompleted": 3, "skippedBatches": [1], "revert": true, "bugNumbersSame": true, "nonrolling": true, "initialSvcState": {"svc1": "ONLINE"}, "initialDBState": {"db1": ["node1"]}}}}
            """;

    /**
     * JUnit makes a new folder for each test, so the homes and dump files of one test never meet
     * those of another.
     */
    @TempDir
    Path dir;

    @Test
    void r1Usage() throws Exception {
        Path home = home("h");
        // Each argument set is malformed: no command, an unknown command, an unknown option, and
        // -impfile with no value. Each must exit with 1 and print the usage text, and the joined
        // arguments name the failing case (the empty set joins to "").
        for (String[] args : new String[][] {{}, {"foo"}, {"export", "-foo", "x"}, {"import", "-impfile"}}) {
            StandIn.Result r = rhprepos(home, args);
            assertEquals(1, r.status, String.join(" ", args));
            assertTrue(r.err.contains("Usage: rhprepos"), r.err);
        }
    }

    @Test
    void r7SandboxDoesNothing() throws Exception {
        Path home = home("h");
        // With sandbox set to true, export must still report success (status 0) but must write no
        // dump file.
        StandIn.set(home, "sandbox", "true");
        assertEquals(0, rhprepos(home, "export", "-expfile", dir + "/repo").status);
        assertFalse(Files.exists(dir.resolve("repo.dmp")));
    }

    @Test
    void r2r4ExportThenImport() throws Exception {
        Path home = home("h");
        // The schema is read before the export so that the dump, and later the import, are
        // compared with what the home held.
        JsonObject before = json(schema(home, "GHSUSER190"));
        assertEquals(0, rhprepos(home, "export", "-expfile", dir + "/repo").status);
        // The driver adds .dmp to the -expfile name, so dir/repo is written as dir/repo.dmp.
        Path dump = dir.resolve("repo.dmp");
        assertEquals(before, json(dump));
        // An empty object replaces the schema, so the import must bring back every entity rather
        // than leave the old file standing.
        Files.writeString(schema(home, "GHSUSER190"), "{}");
        assertEquals(0, rhprepos(home, "import", "-impfile", dump.toString()).status);
        assertEquals(before, json(schema(home, "GHSUSER190")));
        // a name with no folder is in the current folder (the home, here)
        assertEquals(0, rhprepos(home, "export", "-expfile", "bare").status);
        assertEquals(before, json(home.resolve("bare.dmp")));
        Files.writeString(schema(home, "GHSUSER190"), "{}");
        assertEquals(0, rhprepos(home, "import", "-impfile", "bare.dmp").status);
        assertEquals(before, json(schema(home, "GHSUSER190")));
    }

    @Test
    void r2ExportRefusals() throws Exception {
        // The file already holds "old", and both refusals below must leave that text unchanged.
        Path taken = Files.writeString(dir.resolve("taken.dmp"), "old");
        Path h = home("h");
        StandIn.Result r;
        // the file as given, and the name to which .dmp is added
        for (String file : new String[] {taken.toString(), dir + "/taken"}) {
            r = rhprepos(h, "export", "-expfile", file);
            assertEquals(1, r.status, file);
            // Both forms must be refused with PRGO-1698 naming the full taken.dmp path, which
            // shows that the bare name is checked only after .dmp is added.
            assertTrue(r.err.startsWith("PRGO-1698") && r.err.contains(taken.toString()), r.err);
            assertEquals("old", Files.readString(taken));
        }
        // the setting that refuses, its value, the message and (a Data Pump failure) its cause
        String[][] cases = {{"rhp.running", "true", "PRGR-UPG_RHPS_RUNNING"},
                {"mgmtlsnr.nodes", "", "PRGO-1100"},
                {"mgmtdb.running", "false", "PRGR-EXP_IMP_FAILED", "PRGO-1100"}};
        // Each case gets a home named after its setting, so no setting carries over from one case
        // to the next.
        for (String[] c : cases) {
            Path home = home(c[0]);
            StandIn.set(home, c[0], c[1]);
            r = rhprepos(home, "export", "-expfile", home + "/dump");
            assertEquals(1, r.status, c[0]);
            // For a three-element case c[c.length - 1] is the message itself. For the Data Pump
            // case it is c[3], so PRGO-1100 must appear as the cause after PRGR-EXP_IMP_FAILED.
            assertTrue(r.err.startsWith(c[2]) && r.err.contains(c[c.length - 1]), r.err);
            // A refused export must leave no dump file behind.
            assertFalse(Files.exists(home.resolve("dump.dmp")), c[0]);
        }
    }

    @Test
    void r3ExportOldHomeIntoDiskGroup() throws Exception {
        Path home = home("h");
        // The old home uses this home's asm folder, so the disk group DATA that it writes to is
        // this home's asm/DATA.
        Path old = oldHome(home);
        assertEquals(0, rhprepos(home, "export", "-crshome", old.toString()).status);
        // With -crshome and no -expfile, the dump goes to rhpdata/rhprepos.dmp in disk group DATA.
        // It must hold the old home's GHSUSER schema unchanged.
        assertEquals(json(schema(old, "GHSUSER")), json(home.resolve("asm/DATA/rhpdata/rhprepos.dmp")));
        // a home that is not there: its tools cannot run
        StandIn.Result r = rhprepos(home, "export", "-crshome", dir + "/nohome");
        assertEquals(1, r.status);
        assertTrue(r.err.contains(dir + "/nohome"), r.err);
    }

    @Test
    void r5Upgrade12102() throws Exception {
        Path home = home("h");
        JsonObject cur = json(schema(home, "GHSUSER190"));
        // Gives the current schema an image type named SOFTWARE, so that img2, added below with
        // imageType "SOFTWARE", names a type the current schema holds.
        cur.getAsJsonObject("ImageType").add("SOFTWARE",
                JsonParser.parseString("{\"imageTypeName\": \"SOFTWARE\", \"baseImageType\": \"SOFTWARE\"}"));
        Files.writeString(schema(home, "GHSUSER190"), cur.toString());
        JsonObject old = stamped(V12102, "12.1.0.2.0", "2016-03-01T10:00:00.000Z");
        addImage(old, "img2", "imageType", "\"SOFTWARE\"");
        Files.writeString(schema(home, "GHSUSER"), old.toString());
        // The 12102 input is read from the GHSUSER schema, and the result must land in GHSUSER190.
        assertEquals(0, rhprepos(home, "upgrade", "-fromversion", "12102").status);
        cur = json(schema(home, "GHSUSER190"));
        assertCopied(old, cur);
        // The GHC site becomes NORHP with rhpEnabled false and takes clusterVersion from its
        // ghcVersion, while the peer site stays PEERRHPS with rhpEnabled true. Booleans compare as
        // text because at returns strings.
        assertEquals("NORHP", at(cur, "Site", "site1", "siteType"));
        assertEquals("false", at(cur, "Site", "site1", "rhpEnabled"));
        assertEquals("12.1.0.2.0", at(cur, "Site", "site1", "clusterVersion"));
        assertEquals("PEERRHPS", at(cur, "Site", "peer2", "siteType"));
        assertEquals("true", at(cur, "Site", "peer2", "rhpEnabled"));
        assertEquals("R1", at(cur, "Role", "R2", "parentRoles", "0", "roleName"));
        assertEquals("R2", at(cur, "OSUser", "scott", "roles", "0", "roleName"));
        // The plain imageType string of the input must become an object whose imageTypeName holds
        // it.
        assertEquals("DBSOFTWARE", at(cur, "Image", "img1", "imageType", "imageTypeName"));
        assertEquals("scott", at(cur, "Image", "img1", "owner", "userName"));
        assertEquals("READ_ACL", at(cur, "Image", "img1", "aceList", "0", "privileges", "0"));
        assertEquals("12.1.0.2.0", at(cur, "Image", "img1", "dbswVersion"));
        // img2 is img1 with imageType SOFTWARE, and unlike img1 it must come out with no
        // dbswVersion.
        assertNull(at(cur, "Image", "img2", "dbswVersion"));
        assertEquals("img1", at(cur, "ImageSeries", "ser1", "images", "0", "imageName"));
        // wc1 sits on site1 and must get the target STANDALONE; wc2, on cluster1, must not.
        assertEquals("STANDALONE", at(cur, "WorkingCopy", "wc1", "target"));
        assertNotEquals("STANDALONE", at(cur, "WorkingCopy", "wc2", "target"));
    }

    @Test
    void r5Upgrade12201() throws Exception {
        Path home = home("h");
        // Adds a GHSUSER122 entry to the home's credentials file; APPEND keeps the entries already
        // there.
        Files.writeString(home.resolve("mgmtdb/credentials.properties"), "GHSUSER122=x\n",
                StandardOpenOption.APPEND);
        JsonObject old = stamped(V12201, "12.2.0.1.0", "2017-05-04T08:00:00.000Z");
        Files.writeString(schema(home, "GHSUSER122"), old.toString());
        assertEquals(0, rhprepos(home, "upgrade", "-fromversion", "12201").status);
        JsonObject cur = json(schema(home, "GHSUSER190"));
        assertCopied(old, cur);
        // The numeric id 7 reads back as "7", since at turns primitives into strings.
        assertEquals("7", at(cur, "Audit", "aud-1", "id"));
        assertEquals("img2", at(cur, "Audit", "aud-1", "cliArgs", "image"));
        assertEquals("ua1", at(cur, "ImageType", "MYDBTYPE", "userActionList", "0", "userActionName"));
        assertEquals("ABORT", at(cur, "UserAction", "ua1", "onError"));
        assertEquals("/s.sh", at(cur, "UserAction", "ua1", "actionScript"));
        assertEquals("true", at(cur, "UserAction", "ua1", "pre"));
        String move = "/u01/db1@site2";
        // The input has numBatchesCompleted 3 and no currBatch, and the upgrade must produce a
        // currBatch of 2.
        assertEquals("2", at(cur, "MoveDBState", move, "currBatch"));
        // An array compares by its compact JSON text, here "[1]".
        assertEquals("[1]", at(cur, "MoveDBState", move, "skippedBatches"));
        assertEquals("true", at(cur, "MoveDBState", move, "revert"));
        assertEquals("ONLINE", at(cur, "MoveDBState", move, "initialSvcState", "svc1"));
        assertEquals("true", at(cur, "Site", "site2", "standAlone"));
        assertEquals("s@x", at(cur, "OSUser", "scott", "emailAddress"));
        assertEquals("MYDBTYPE", at(cur, "Image", "img2", "imageType", "imageTypeName"));
        assertEquals("dba", at(cur, "Image", "img2", "groups", "OSDBA"));
        assertEquals("node9", at(cur, "WorkingCopy", "wc3", "target"));
        assertEquals("FLEX", at(cur, "WorkingCopy", "wc3", "clusterMode"));
    }

    @Test
    void r5UpgradeErrors() throws Exception {
        Path home = home("h");
        // An unknown -fromversion is refused with PRGR-UPG_INVALID_VER before any schema is
        // written.
        StandIn.Result r = rhprepos(home, "upgrade", "-fromversion", "99999");
        assertEquals(1, r.status);
        assertTrue(r.err.startsWith("PRGR-UPG_INVALID_VER"), r.err);
        // Left unstamped, because this test checks only the failure and what was copied.
        JsonObject old = JsonParser.parseString(V12102).getAsJsonObject();
        // imgX is owned by ghost, a user with no OSUser entry, so only that image can fail.
        addImage(old, "imgX", "owner", "{\"userName\": \"ghost\"}");
        Files.writeString(schema(home, "GHSUSER"), old.toString());
        r = rhprepos(home, "upgrade", "-fromversion", "12102");
        assertEquals(1, r.status);
        assertTrue(r.err.startsWith("PRGR-UPG_FAILED") && r.err.contains("\nImage imgX: "), r.err);
        // split with limit -1 keeps trailing empty pieces, so the number of pieces less one counts
        // the occurrences. For example, "PRGR-UPG_FAILED x" splits into "" and " x", giving 2 - 1
        // = 1, so the failure is reported once.
        assertEquals(1, r.err.split("PRGR-UPG_FAILED", -1).length - 1, r.err);
        assertFalse(r.err.contains("Image img1"), r.err);
        JsonObject cur = json(schema(home, "GHSUSER190"));
        // The failing image must not stop the others: img1 is still copied, and imgX is left out.
        assertEquals("scott", at(cur, "Image", "img1", "owner", "userName"));
        assertNull(at(cur, "Image", "imgX"));
    }

    @Test
    void r6UpgradeSchemaFrom12102() throws Exception {
        Path home = home("h");
        Path old = oldHome(home);
        // The export puts the old home's schema into the dump in the shared disk group, which
        // upgradeSchema reads.
        assertEquals(0, rhprepos(home, "export", "-crshome", old.toString()).status);
        JsonObject before = json(schema(home, "GHSUSER190"));
        // With rhp set to none, upgradeSchema must succeed yet change nothing. GHSUSER190 stays as
        // it was, and GHSUSER is missing or empty, since json gives an empty object for a missing
        // file.
        StandIn.set(home, "rhp", "none");
        assertEquals(0, rhprepos(home, "upgradeSchema", "-fromversion", "12.1.0.2.0").status);
        assertEquals(before, json(schema(home, "GHSUSER190")));
        assertEquals(new JsonObject(), json(schema(home, "GHSUSER")));
        // With rhp set to server, the same command must upgrade the dumped schema into GHSUSER190
        // and leave rhp.running set in the home.
        StandIn.set(home, "rhp", "server");
        assertEquals(0, rhprepos(home, "upgradeSchema", "-fromversion", "12.1.0.2.0").status);
        assertCopied(json(schema(old, "GHSUSER")), json(schema(home, "GHSUSER190")));
        assertTrue(new HomeState(home.toString()).is("rhp.running"));
    }

    private Path home(String name) throws IOException {
        // A new copy of the example home under dir named name; each distinct name gives a separate
        // home.
        return StandIn.exampleHome(dir, name);
    }

    /** A 12.1.0.2 home sharing home's ASM, whose GHSUSER schema holds the 12102 input. */
    private Path oldHome(Path home) throws IOException {
        Path old = home("old");
        StandIn.set(old, "version", "12.1.0.2.0");
        StandIn.set(old, "asm", home.resolve("asm").toString());
        Files.writeString(schema(old, "GHSUSER"),
                stamped(V12102, "12.1.0.2.0", "2016-03-01T10:00:00.000Z").toString());
        return old;
    }

    private static StandIn.Result rhprepos(Path home, String... args) throws Exception {
        // Runs UpgradeDriver's entry point in a child process against home and returns its exit
        // status and error output.
        return StandIn.run(home, UpgradeDriver.class.getName(), args);
    }

    private static Path schema(Path home, String name) {
        // For example, schema(home, "GHSUSER190") is home/mgmtdb/GHSUSER190.json.
        return home.resolve("mgmtdb/" + name + ".json");
    }

    /** The JSON object in file, empty when there is no such file. */
    private static JsonObject json(Path file) throws IOException {
        return Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                : new JsonObject();
    }

    /** The schema json with every entity's version and creation time set, which the upgrade keeps. */
    private static JsonObject stamped(String json, String version, String time) {
        JsonObject schema = JsonParser.parseString(json).getAsJsonObject();
        // Every top-level kind holds an object of entities keyed by name. addProperty replaces any
        // version or creationTime already present.
        for (String kind : schema.keySet()) {
            for (JsonElement e : schema.getAsJsonObject(kind).asMap().values()) {
                e.getAsJsonObject().addProperty("version", version);
                e.getAsJsonObject().addProperty("creationTime", time);
            }
        }
        return schema;
    }

    /** Adds to a 12102 schema a copy of img1 named name, with field set to the JSON value. */
    private static void addImage(JsonObject schema, String name, String field, String value) {
        // deepCopy keeps the changes below from reaching img1.
        JsonObject image = schema.getAsJsonObject("Image").getAsJsonObject("img1").deepCopy();
        image.addProperty("imageName", name);
        // The value is parsed as JSON, so a string must arrive quoted, as "\"SOFTWARE\"" does.
        image.add(field, JsonParser.parseString(value));
        schema.getAsJsonObject("Image").add(name, image);
    }

    /** Each entity of old stands in cur under its kind and key, with its version and creation time. */
    private static void assertCopied(JsonObject old, JsonObject cur) {
        // Only version and creationTime are compared, and the tests check other fields one by one.
        // An entity missing from cur reads as null there and fails the check.
        for (String kind : old.keySet()) {
            for (String key : old.getAsJsonObject(kind).keySet()) {
                for (String field : new String[] {"version", "creationTime"}) {
                    assertEquals(at(old, kind, key, field), at(cur, kind, key, field), kind + " " + key);
                }
            }
        }
    }

    /** The value at path (object keys, array indices) as a string, null when there is none. */
    private static String at(JsonElement e, String... path) {
        for (String k : path) {
            // A key is used as an array index when the current element is an array, and as an
            // object member otherwise. Once a key is missing, e stays null for the rest of the
            // path.
            e = e == null ? null : e.isJsonArray() ? e.getAsJsonArray().get(Integer.parseInt(k))
                    : e.getAsJsonObject().get(k);
        }
        // A primitive becomes its string, and an object or array becomes its compact JSON, so [1]
        // gives "[1]". A missing value or JSON null gives null.
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
