/*
 * Wraps one JSON value, either an object or an array, and reads it by dotted paths with bracketed
 * indexes. Constructors and init turn strings, maps, Messages or org.json values into one of two
 * fields, and the isJson flag records which one is live. getObject turns a path string into a list
 * of steps and walks them. The typed getters, getFX and the converters are built on getObject and
 * swap missing or blank values for defaults. The mutators change the live container, and the array
 * mutators replace it with a new array. Custom serialization stores the container as text and
 * parses it back.
 */
package cn.drasato.vps.parents.utils;

import android.os.Message;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON数据的封装类，内部是JSON对象或JSON数组<br>
 * 可以按路径取值，例如 product.param[0].para2.data<br>
 */
public class FXJson implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;
    /**
     * Both are transient because org.json types are not serializable; writeObject and readObject
     * carry the value as text instead.
     */
    private transient JSONObject dataObj;
    private transient JSONArray dataArr;
    /**
     * When true, dataObj holds the data; when false, dataArr does. Every method branches on this
     * flag, and the other field is not used.
     */
    private boolean isJson;

    public FXJson() {
        this.dataObj = new JSONObject();
        this.isJson = true;
    }

    /**
     * 初始化 支持JSONObject、JSONArray、Map、Message及字符串
     *
     * @param data
     */
    public FXJson(Object data) {
        if (data instanceof JSONObject) {
            this.dataObj = (JSONObject) data;
            this.isJson = true;
        } else if (data instanceof JSONArray) {
            this.dataArr = (JSONArray) data;
            this.isJson = false;
        } else if (data instanceof Map) {
            this.dataObj = new JSONObject((Map<?, ?>) data);
            this.isJson = true;
        } else {
            String dataStr;
            if (data instanceof Message) {
                // A Message is read through the "result" entry of its data Bundle, and that
                // entry's text is parsed.
                dataStr = this.trimErr(((Message) data).getData().get("result").toString());
            } else {
                dataStr = this.trimErr(data.toString());
            }
            // The dot also matches line breaks, so text spanning several lines passes this shape
            // test.
            if ("".equals(dataStr.replaceAll("(?s)^ *\\{.*\\} *$", ""))) {//json object
                // This cast holds because the text passed the object-shape test, so init returns
                // either the parsed object or its empty-object fallback.
                this.dataObj = (JSONObject) init(dataStr);
                this.isJson = true;
            } else if ("".equals(dataStr.replaceAll("(?s)^ *\\[.*\\] *$", ""))) {//json 数组
                Object arr = init(dataStr);
                // If parsing fails, init returns an empty JSONObject, which is replaced here by an
                // empty array so that dataArr keeps its type.
                this.dataArr = arr instanceof JSONArray ? (JSONArray) arr : new JSONArray();
                this.isJson = false;
            }
        }

    }

    /**
     * 最基础的初始化
     *
     * @param data
     * @return
     */
    public static Object init(String data) {
        try {
            // replaceAll removes the whole string only when it is braces (or brackets) wrapped in
            // optional spaces, so an empty result means the shape matched.
            if ("".equals(data.replaceAll("(?s)^ *\\{.*\\} *$", ""))) {//json object
                return new JSONObject(data);
            } else if ("".equals(data.replaceAll("(?s)^ *\\[.*\\] *$", ""))) {//json 数组
                return new JSONArray(data);
            }
        } catch (Exception ex) {
        }
        // Text of neither shape, or text that fails to parse, yields an empty object, so this
        // method never returns null.
        return new JSONObject();
    }

    /**
     * 去除非json的数据
     *
     * @param data
     * @return
     */
    public static String trimErr(String data) {
        // Null or blank input becomes an empty object.
        if (data == null || data.trim().equals("")) {
            data = "{}";
        }
        int firstObj = data.indexOf("{");
        int firstArr = data.indexOf("[");
        // The array branch wins when a '[' exists and no '{' comes before it. Everything before
        // the first opening bracket and after the last closing one is cut. For example,
        // "ok:{\"a\":[1]}." becomes "{\"a\":[1]}". Text with no bracket at all is cut down to
        // nothing.
        if (firstArr != -1 && (firstObj == -1 || firstObj >= firstArr)) {
            data = data.replaceFirst("^[^\\[]+", "").replaceFirst("[^\\]]+$", "");
        } else {
            data = data.replaceFirst("^[^\\{]+", "").replaceFirst("[^\\}]+$", "");
        }
        return data;
    }

    /**
     * 从key取value<br>
     * 例如 ： product.param[0].para2.data
     *
     * @param key
     * @return Object
     */
    public Object getObject(String key) {
        try {
            Object dataObj = this.isJson ? this.dataObj : this.dataArr;
            // The path is rewritten as JSON step pairs. "product.param[0].data" becomes
            // ["product","json"],["param","json"],[0,"arr"],["data","json"], and each pair gives a
            // key or index plus the container kind it expects.
            String keyArrStr = key.replaceAll("\\[([0-9]+)\\]", "[$1,\"arr\"],").replaceAll("\\.([^\\.^\\[^,]+)", "[\"$1\",\"json\"],").replaceAll("^([^\\.^\\[^,]+)", "[\"$1\",\"json\"],").replaceAll(",+$", "");
            JSONArray keyArr = new JSONArray("[" + keyArrStr + "]");
            for (int i = 0, ii = keyArr.length(); i < ii; i++) {
                JSONArray oneKeyArr = keyArr.getJSONArray(i);
                if ("json".equals(oneKeyArr.getString(1))) {
                    // If a step meets the wrong container kind or a missing key, the cast or get
                    // throws, and the catch below turns that into null.
                    dataObj = ((JSONObject) dataObj).get(oneKeyArr.getString(0));
                } else if ("arr".equals(oneKeyArr.getString(1))) {
                    dataObj = ((JSONArray) dataObj).get(oneKeyArr.getInt(0));
                }
            }
            // Blank text and the text "null" (as in a JSON null) are both reported as null, so the
            // getters apply their defaults.
            return dataObj == null || "".equals(dataObj.toString().trim()) || "null".equals(dataObj.toString().trim()) ? null : dataObj;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 例如 ： myobj.getBoolean("product.param[0].para2.data");
     *
     * @param key
     * @return
     */
    public boolean getBoolean(String key) {
        Object out = this.getObject(key);
        // Only the text "1" counts as true; "true" or any other value gives false.
        return out != null && "1".equals(out.toString());
    }

    public Integer getInt(String key) {
        Object out = this.getObject(key);
        // A missing value gives 0, but a value whose text is not an integer, such as "1.5", throws
        // NumberFormatException to the caller.
        return out == null ? 0 : Integer.valueOf(out.toString());
    }

    public Long getLon(String key) {
        Object out = this.getObject(key);
        return out == null ? 0 : Long.valueOf(out.toString());
    }

    public String getStr(String key) {
        Object out = this.getObject(key);
        return out == null ? "" : out.toString();
    }

    /**
     * 例如 ： myobj.getDouble("product.param[0].para2.data");
     *
     * @param key
     * @return
     */
    public Double getDouble(String key) {
        Object out = this.getObject(key);
        return out == null ? 0 : Double.valueOf(out.toString());
    }

    public Float getFloat(String key) {
        Object out = this.getObject(key);
        return out == null ? 0 : Float.valueOf(out.toString());
    }

    /**
     * 例如 ： myobj.getJSONArray("product.param");
     *
     * @param key
     * @return
     */
    public JSONArray getJSONArray(String key) {
        // The cast is not guarded, so a path that points at a non-array value throws
        // ClassCastException.
        return (JSONArray) this.getObject(key);
    }

    /**
     * 例如 ： myobj.getJSONObject("product.param[0]");
     *
     * @param key
     * @return
     */
    public JSONObject getJSONObject(String key) {
        return (JSONObject) this.getObject(key);
    }

    /**
     * 例如 ： myobj.getFX("product.param[0]").getStr("data");
     *
     * @param key
     * @return
     */
    public FXJson getFX(String key) {
        Object out = this.getObject(key);
        // The result is built by reparsing text, so it is a separate copy; a missing path gives an
        // empty object.
        return new FXJson(out == null ? "{}" : out.toString());
    }

    /**
     * 例如 ： myobj.getFXList("product.param");
     *
     * @param key
     * @return
     */
    public List<FXJson> getFXList(String key) {
        List<FXJson> outFXList = new ArrayList<FXJson>();
        try {
            // A missing or non-array value gives an empty list, because the cast failure is
            // caught.
            JSONArray outArr = (JSONArray) this.getObject(key);
            if (outArr != null && outArr.length() > 0) {
                for (int i = 0, ii = outArr.length(); i < ii; i++) {
                    outFXList.add(new FXJson(outArr.get(i).toString()));
                }
            }
        } catch (Exception ex) {
        }
        return outFXList;
    }

    /**
     * 转化list<FX> json数组与json对象<br>
     * 例如 ： myobj.toFXList()<br>
     *
     * @return
     */
    public List<FXJson> toFXList() {
        List<FXJson> outFXList = new ArrayList<FXJson>();
        if (this.isJson) {
            Iterator<String> iter = this.dataObj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                outFXList.add(this.getFX(key));
            }
        } else {
            for (int i = 0, ii = this.dataArr.length(); i < ii; i++) {
                outFXList.add(this.getFX("[" + i + "]"));
            }
        }
        return outFXList;
    }

    @Override
    public String toString() {
        return this.isJson ? this.dataObj.toString() : this.dataArr.toString();
    }

    /**
     * 得到数组元素的长度，JSON对象返回0 <br>
     * 例如 ： myobj.getLength()
     *
     * @return
     */
    public Integer getLength() {
        // A wrapped object reports 0, not its number of keys.
        return this.isJson ? 0 : this.dataArr.length();
    }

    /**
     * 转化map支持json数组与json对象<br>
     * 例如 ： myobj.toMap()<br>
     *
     * @return
     */
    public Map<String, Object> toMap() {
        Map<String, Object> outMap = new HashMap<String, Object>();
        if (this.isJson) {
            Iterator<String> iter = this.dataObj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Values pass through getObject, so blank or JSON-null entries become Java null.
                // Array elements are keyed "0", "1" and so on.
                outMap.put(key, this.getObject(key));
            }
        } else {
            for (int i = 0, ii = this.dataArr.length(); i < ii; i++) {
                outMap.put(String.valueOf(i), this.getObject("[" + i + "]"));
            }
        }
        return outMap;
    }

    /**
     * 转化hashmap支持json数组与json对象<br>
     * 例如 ： myobj.toHashMap()<br>
     *
     * @return
     */
    public Map<String, Object> toHashMap() {
        Map<String, Object> outMap = new HashMap<String, Object>();
        if (this.isJson) {
            Iterator<String> iter = this.dataObj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                outMap.put(key, this.getObject(key));
            }
        } else {
            for (int i = 0, ii = this.dataArr.length(); i < ii; i++) {
                outMap.put(String.valueOf(i), this.getObject("[" + i + "]"));
            }
        }
        return outMap;
    }

    /**
     * 转化为JSONObject对象<br>
     * 例如 ： myobj.toJSONObject()<br>
     *
     * @return
     */
    public JSONObject toJSONObject() {
        // For an object, this returns the wrapped instance itself, so changes to it show here. An
        // array becomes an object keyed by index strings.
        return this.isJson ? this.dataObj : new JSONObject(this.toMap());
    }

    /**
     * 转化为JSONArray对象<br>
     *
     * @return
     */
    public JSONArray toJSONArray() {
        JSONArray outTemp;
        if (!this.isJson) { // 是数组就直接返回
            return this.dataArr;
        } else { // 不是数组就自己造一个
            outTemp = new JSONArray();
            Iterator<String> iter = this.dataObj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // The object's values are appended in the order its keys iterate, and the keys
                // themselves are dropped.
                outTemp.put(this.getObject(key));
            }
        }
        return outTemp;
    }

    /**
     * 向当前JSON对象放值，数组时不处理<br>
     * 例如 ： myobj.put("name","nnn")<br>
     *
     * @param key
     * @Param value支持FXJSON 常规object
     */
    public void put(String key, Object value) {
        boolean isJson = this.isJson;
        try {
            if (isJson) {
                if (!(value instanceof FXJson)) {
                    this.dataObj.put(key, value);
                } else {
                    // A FXJson value is unwrapped to its inner container, so the stored value is a
                    // JSON value rather than the wrapper.
                    this.dataObj.put(key, ((FXJson) value).data());
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 向当前数组末尾添加元素，JSON对象时不处理<br>
     * 例如 ： myobj.add("nnn")<br>
     *
     * @Param value支持FXJSON 常规object
     */
    public void add(Object value) {
        boolean isJson = this.isJson;
        if (!isJson) {
            if (!(value instanceof FXJson)) {
                this.dataArr.put(value);
            } else {
                this.dataArr.put(((FXJson) value).data());
            }
        }
    }

    /**
     * 向当前数组最前面插入元素<br>
     * 例如 ： myobj.addFirst("nnn") 将“nnn”插入为当前数组第一个元素<br>
     *
     * @Param value支持FXJSON 常规object
     */
    public void addFirst(Object value) {
        boolean isJson = this.isJson;
        try {
            if (!isJson) {
                JSONArray newArr = new JSONArray();
                if (!(value instanceof FXJson)) {
                    newArr.put(value);
                } else {
                    newArr.put(((FXJson) value).data());
                }
                // The array is rebuilt with the new value first, followed by copies of the old
                // elements.
                for (int i = 0, ii = this.dataArr.length(); i < ii; i++) {
                    newArr.put(this.dataArr.get(i));
                }
                this.dataArr = newArr;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 删除当前对象数组从0位置到point后面的元素<br>
     * 例如 ： myobj.removeAfter(2) 保留数组[0]到[2]，删除后面的元素<br>
     *
     * @param point
     */
    public void removeAfter(int point) {
        if (this.isJson) {
        } else {
            try {
                JSONArray newArr = new JSONArray();
                // Keeps indexes 0 to point. If point is at or past the length, get throws and the
                // catch leaves the array unchanged; for example, a length of 3 with point 5 keeps
                // all 3. An int argument selects this overload.
                for (int i = 0; i <= point; i++) {
                    newArr.put(this.dataArr.get(i));
                }
                this.dataArr = newArr;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 取出内部的JSONObject或JSONArray<br>
     *
     * @return data
     */
    private Object data() {
        return this.isJson ? this.dataObj : this.dataArr;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        Object data = this.data();
        // This must follow defaultWriteObject, because readObject reads isJson first and then this
        // text.
        out.writeObject(data == null ? null : data.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        Object text = in.readObject();
        if (text != null) {
            // If the stored text does not parse into the kind that isJson names, an empty
            // container of that kind is used.
            Object value = init((String) text);
            if (this.isJson) {
                this.dataObj = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
            } else {
                this.dataArr = value instanceof JSONArray ? (JSONArray) value : new JSONArray();
            }
        }
    }

    public void addAll(Object dataObj) {
        Object value = dataObj;
        if (value instanceof FXJson) {
            value = ((FXJson) value).data();
        } else if (value instanceof Map) {
            value = new JSONObject((Map<?, ?>) value);
        }
        try {
            boolean isJson = this.isJson;
            if (isJson) {
                if (value instanceof JSONObject) {
                    JSONObject valueTemp = (JSONObject) value;
                    Iterator<String> iter = valueTemp.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        this.dataObj.put(key, valueTemp.get(key));
                    }
                } else if (value instanceof JSONArray) {
                    JSONArray valueTemp = (JSONArray) value;
                    for (int i = 0, ii = valueTemp.length(); i < ii; i++) {
                        // Array elements merged into an object get the keys "0", "1" and so on,
                        // overwriting any existing keys with those names.
                        this.dataObj.put(String.valueOf(i), valueTemp.get(i));
                    }
                }
            } else {
                if (value instanceof JSONObject) {
                    JSONObject valueTemp = (JSONObject) value;
                    Iterator<String> iter = valueTemp.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // Object values are appended to the array and their keys are lost. Values
                        // of any type other than FXJson, Map or org.json containers are ignored.
                        this.dataArr.put(valueTemp.get(key));
                    }
                } else if (value instanceof JSONArray) {
                    JSONArray valueTemp = (JSONArray) value;
                    for (int i = 0, ii = valueTemp.length(); i < ii; i++) {
                        this.dataArr.put(valueTemp.get(i));
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public void removeAfter(Integer point) {
        if (this.isJson) {
        } else {
            JSONArray newArr = new JSONArray();
            try {
                for (int i = 0, ii = this.dataArr.length(); i < ii; i++) {
                    // Unlike the int overload, this one loops only over existing indexes: a point
                    // past the end keeps everything, and a negative point keeps nothing.
                    if (i <= point) {
                        newArr.put(this.dataArr.get(i));
                    }
                }
                this.dataArr = newArr;
            } catch (Exception ex) {
            }
        }
    }

    public void remove(Object key) {
        if (this.isJson) {
            this.dataObj.remove(key.toString());
        } else {
            try {
                JSONArray newArr = new JSONArray();
                for (int i = 0, ii = this.dataArr.length(); i < ii; i++) {
                    // An Integer key removes that index only; any other key removes every element
                    // whose text equals the key's text, so remove("5") drops both 5 and "5".
                    if (key instanceof Integer) {
                        if (!(((Integer) key).intValue() == i)) {
                            newArr.put(this.dataArr.get(i));
                        }
                    } else {
                        if (!this.dataArr.get(i).toString().equals(key.toString())) {
                            newArr.put(this.dataArr.get(i));
                        }
                    }
                }
                this.dataArr = newArr;
            } catch (Exception ex) {
            }
        }
    }

    public void remove(String key, Object value) {
        if (this.isJson) {
        } else {
            try {
                JSONArray newArr = new JSONArray();
                String valueStr = String.valueOf(value);
                for (int i = 0, ii = this.dataArr.length(); i < ii; i++) {
                    // The field is read with getStr, so a missing field reads as "", and
                    // remove("x", "") drops every element that lacks x.
                    String oneValueStr = this.getStr("[" + i + "]." + key);
                    if (!valueStr.equals(oneValueStr)) {
                        newArr.put(this.dataArr.get(i));
                    }
                }
                this.dataArr = newArr;
            } catch (Exception ex) {
            }
        }
    }

    public boolean isIn(String key, Object value) {
        boolean isHash = false;
        try {
            String valueStr = String.valueOf(value);
            if (this.isJson) {
                // For an object, the key is a path compared once; for an array, the first element
                // whose field at that path matches ends the search.
                isHash = valueStr.equals(this.getStr(key));
            } else {
                for (int i = 0, ii = this.dataArr.length(); i < ii; i++) {
                    String tempVal = this.getStr("[" + i + "]." + key);
                    isHash = valueStr.equals(tempVal);
                    if (isHash) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return isHash;
    }
}
