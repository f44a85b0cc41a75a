/*
 * Holds one form field as a key and value pair fixed at construction, with value equality so that
 * params can be compared, deduplicated in sets or used as map keys.
 */
package cn.drasato.vps.parents.http;

/**
 * 一个表单字段，签名时按 key 排序；key 和 value 都相同时相等
 */
public class RequestParam {

    private String key;
    private String value;

    public RequestParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RequestParam)) {
            return false;
        }
        RequestParam that = (RequestParam) o;
        // Null-safe on both parts: two params with null keys and equal values are equal.
        return (key == null ? that.key == null : key.equals(that.key))
                && (value == null ? that.value == null : value.equals(that.value));
    }

    @Override
    public int hashCode() {
        int result = key == null ? 0 : key.hashCode();
        return 31 * result + (value == null ? 0 : value.hashCode());
    }
}
