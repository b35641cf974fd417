// Stand-in for the WebObjects EOAccess class of the same name: reads an .eomodeld folder of
// property lists (index.eomodeld and one <entity>.plist each) through dd-plist; only the members
// this project calls.
package com.webobjects.eoaccess;

import com.dd.plist.PropertyListParser;
import com.webobjects.foundation.NSDictionary;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EOModel {
    private final NSDictionary _connectionDictionary;
    private final Map _entities = new HashMap();

    public EOModel(String path) {
        Map index = read(new File(path, "index.eomodeld"));
        _connectionDictionary = new NSDictionary((Map)index.get("connectionDictionary"));
        Object[] entities = (Object[])index.get("entities");
        for (int i = 0; i < entities.length; i++) {
            String name = (String)((Map)entities[i]).get("name");
            _entities.put(name, new EOEntity(this, read(new File(path, name + ".plist"))));
        }
    }

    private static Map read(File file) {
        try {
            return (Map)PropertyListParser.parse(file).toJavaObject();
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't read model file " + file + ": " + e, e);
        }
    }

    public NSDictionary connectionDictionary() {
        return _connectionDictionary;
    }

    public EOEntity entityNamed(String name) {
        return (EOEntity)_entities.get(name);
    }
}
