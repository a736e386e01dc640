/*
 * Keeps one repository schema in a single JSON file and maps entities to and from it with Gson.
 * Each fetch reads and parses the whole file. Each store or update reads the file, checks the key
 * under the shared lock, sets the entity's field tree and rewrites the whole file. initRepos must
 * run first, because read fails when the file is missing.
 */
package oracle.gridhome.repository;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;

/**
 * One repository schema, kept as one JSON document: an object keyed by entity kind, then by the
 * entity's key, holding the entity's fields. Every call reads the document, and every change
 * writes it back.
 */
public class Repository {
    /**
     * Static, so one lock orders the check-then-write of stores and updates across every
     * Repository instance in the JVM. Fetches read without it.
     */
    private static final Object LOCK = new Object();
    /**
     * The naming strategy strips a leading m_, so a field such as m_imageName is stored under
     * imageName. Renaming a field therefore changes its stored key.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(f -> f.getName().replaceFirst("^m_", ""))
            .registerTypeAdapter(Version.class, new TypeAdapter<Version>() {
                @Override
                public void write(JsonWriter out, Version version) throws IOException {
                    out.value(version.toString());
                }

                @Override
                public Version read(JsonReader in) throws IOException {
                    try {
                        return Version.getVersion(in.nextString());
                    } catch (ConfigurationException e) {
                        // Rethrown as a JsonParseException so that parse and read turn it into a
                        // RepositoryException.
                        throw new JsonParseException(e.getMessage());
                    }
                }
            }.nullSafe())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
            .setPrettyPrinting()
            .create();

    private final Path m_file;

    protected Repository(String file) {
        m_file = Paths.get(file);
    }

    /** Creates the schema, empty, when there is none. */
    public void initRepos() throws RepositoryException {
        synchronized (LOCK) {
            // An existing file is left as it is, whatever it holds.
            if (!Files.exists(m_file)) {
                write(new JsonObject());
            }
        }
    }

    /** The entity of the given kind and key. */
    public <T> T fetchEntity(String kind, String key, Class<T> cls)
            throws EntityNotExistsException, RepositoryException {
        // entities gives an empty object for an unknown kind, so a missing kind and a missing key
        // both end in EntityNotExistsException.
        JsonElement fields = entities(read(), kind).get(key);
        if (fields == null) {
            throw new EntityNotExistsException(kind + " " + key + " does not exist");
        }
        return parse(fields, cls);
    }

    /** All entities of the given kind. */
    public <T> List<T> fetchAllEntities(String kind, Class<T> cls) throws RepositoryException {
        List<T> all = new ArrayList<>();
        // Entities come back in the order of the JSON object's members.
        for (Map.Entry<String, JsonElement> entry : entities(read(), kind).entrySet()) {
            all.add(parse(entry.getValue(), cls));
        }
        return all;
    }

    /** Stores a new entity under the given kind and key. */
    public void storeEntity(String kind, String key, Object entity)
            throws EntityAlreadyExistsException, RepositoryException {
        synchronized (LOCK) {
            JsonObject schema = read();
            // The read, the check and the write all happen under LOCK, so two stores of the same
            // key in this JVM cannot both pass the check.
            if (entities(schema, kind).has(key)) {
                throw new EntityAlreadyExistsException(kind + " " + key + " already exists");
            }
            put(schema, kind, key, entity);
        }
    }

    /** Replaces a stored entity with the given one. */
    public void updateEntity(String kind, String key, Object entity)
            throws EntityNotExistsException, RepositoryException {
        synchronized (LOCK) {
            JsonObject schema = read();
            if (!entities(schema, kind).has(key)) {
                throw new EntityNotExistsException(kind + " " + key + " does not exist");
            }
            put(schema, kind, key, entity);
        }
    }

    private void put(JsonObject schema, String kind, String key, Object entity)
            throws RepositoryException {
        if (!schema.has(kind)) {
            schema.add(kind, new JsonObject());
        }
        // add replaces any member with the same key, so update overwrites the whole stored entity,
        // including fields the new object leaves null.
        schema.getAsJsonObject(kind).add(key, GSON.toJsonTree(entity));
        write(schema);
    }

    private static JsonObject entities(JsonObject schema, String kind) {
        // The empty object for a missing kind is not attached to the schema. This is why put adds
        // the kind itself before adding to it.
        return schema.has(kind) ? schema.getAsJsonObject(kind) : new JsonObject();
    }

    private static <T> T parse(JsonElement fields, Class<T> cls) throws RepositoryException {
        try {
            return GSON.fromJson(fields, cls);
        } catch (JsonParseException e) {
            throw new RepositoryException(e.getMessage());
        }
    }

    private JsonObject read() throws RepositoryException {
        if (!Files.exists(m_file)) {
            throw new RepositoryException("The repository schema " + m_file + " does not exist");
        }
        try {
            return GSON.fromJson(Files.readString(m_file), JsonObject.class);
        } catch (IOException | JsonParseException e) {
            throw new RepositoryException(e.getMessage());
        }
    }

    private void write(JsonObject schema) throws RepositoryException {
        try {
            // toAbsolutePath gives a bare file name such as repo.json a parent directory to
            // create.
            Files.createDirectories(m_file.toAbsolutePath().getParent());
            // writeString's default options truncate the existing file, so each write replaces the
            // whole schema.
            Files.writeString(m_file, GSON.toJson(schema), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RepositoryException(e.getMessage());
        }
    }
}
