// Stand-in for OkGo 2.1.x (com.lzy.net:okgo) model.HttpParams: text parameters and file parts of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    /** A file part: the file and the name it is sent under. */
    public static class FileWrapper {
        public final File file;
        public final String fileName;

        public FileWrapper(File file, String fileName) {
            this.file = file;
            this.fileName = fileName;
        }
    }

    /** replace (default true) drops earlier values of the key; false adds to them. */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = urlParamsMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        if (isReplace.length == 0 || isReplace[0]) {
            values.clear();
        }
        values.add(value);
    }

    public void put(Map<String, String> params, boolean... isReplace) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            put(entry.getKey(), entry.getValue(), isReplace);
        }
    }

    /** Files under one key accumulate, one part each. */
    public void put(String key, File file, String fileName) {
        if (key == null || file == null) {
            return;
        }
        List<FileWrapper> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        files.add(new FileWrapper(file, fileName != null ? fileName : file.getName()));
    }

    public void putFileParams(String key, List<File> files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            put(key, file, file.getName());
        }
    }
}
