/*
 * Holds one timezone entry: an id, a sort position, DST on and off strings and a resource file
 * name, each with a plain getter and setter.
 */
package renverio.struts.bean;

/**
 * タイムゾーン情報を保持するデータ型
 *
 */
public class Timezone {
    private int timezone_id;//タイムゾーンID
    /**
     * Nothing in this class sorts by order, so callers that need the entries in sequence must sort
     * on it themselves.
     */
    private int order;//順番
    private String dst_on;//DST ON
    private String dst_off;//DST OFF
    private String resource;//リソースファイル名
    public int getTimezone_id() {
        return timezone_id;
    }
    public void setTimezone_id(int timezone_id) {
        this.timezone_id = timezone_id;
    }
    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    public String getDst_on() {
        return dst_on;
    }
    public void setDst_on(String dst_on) {
        this.dst_on = dst_on;
    }
    public String getDst_off() {
        return dst_off;
    }
    public void setDst_off(String dst_off) {
        this.dst_off = dst_off;
    }
    public String getResource() {
        return resource;
    }
    public void setResource(String resource) {
        this.resource = resource;
    }

}
