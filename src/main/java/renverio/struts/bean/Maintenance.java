/*
 * Holds one maintenance record as a plain data carrier: usage counters for two drives, media
 * output totals, a print count and two drive life values, each private and reached only through
 * its own getter and setter. Most counters appear twice, once as an int field and once as a String
 * field, and the two forms are independent. A caller that sets one form must set the other itself
 * if both are read later. No method computes, validates or converts anything, and instances are
 * Serializable, so the whole record can be stored or passed as one object.
 */
package renverio.struts.bean;

import java.io.Serializable;

/**
 * 保守情報テーブルのすべての項目を含むデータ型
 *
 */
public class Maintenance implements Serializable{

    /**
     * Key of the record; a fresh instance reports 0 until setMaintenance_id is called.
     */
    private int maintenance_id;// 保守情報ID
    /**
     * The int counters in this block start at 0 and accept any int, including negatives; nothing
     * here caps, sums or compares them.
     */
    private int count_of_tray_drv1;// ドライブ1のトレイ開閉回数
    private int count_of_writing_drv1;// ドライブ1の書込回数
    /**
     * The time totals are plain ints with no unit enforced here, and the String fields such as
     * time_cd_drv1 are not derived from them.
     */
    private int time_of_writing_cd_drv1;// ドライブ1のCD書き込み合計時間
    private int time_of_writing_dvd_drv1;// ドライブ1のDVD書き込み合計時間
    private int count_of_tray_drv2;// ドライブ2のトレイ開閉回数
    private int count_of_writing_drv2;// ドライブ2の書込回数
    private int time_of_writing_cd_drv2;// ドライブ2のCD書き込み合計時間
    private int time_of_writing_dvd_drv2;// ドライブ2のDVD書き込み合計時間
    /**
     * Per-media output counts; each has a String twin below (for example published_CDMinusR and
     * CDMinusR) that changes only through its own setter.
     */
    private int published_CDMinusR;// CD-R
    private int published_DVDMinusR;// DVD-R
    private int published_DVDPlusR;// DVD+R
    private int published_DVDMinusRDL;// DVD-RDL
    private int published_DVDPlusRDL;// DVD+RDL
    private int count_of_print;//印刷回数

    /**
     * Text forms of the counters above; unlike the int fields, which start at 0, these stay null
     * on a new instance until set, so readers must expect null here.
     */
    private String time_cd_drv1;// ドライブ1のCD書き込み合計時間
    private String time_dvd_drv1;// ドライブ1のDVD書き込み合計時間
    private String time_cd_drv2;// ドライブ2のCD書き込み合計時間
    private String time_dvd_drv2;// ドライブ2のDVD書き込み合計時間
    private String tray_drv1;// ドライブ1のトレイ開閉回数
    private String tray_drv2;// ドライブ2のトレイ開閉回数
    private String writing_drv1;// ドライブ1の書き込み回数
    private String writing_drv2;// ドライブ2の書き込み回数
    /**
     * Because the accessors are getCDMinusR, getDVDMinusR and so on, JavaBeans introspection keeps
     * the leading capitals in the property names (CDMinusR, DVDMinusR), and a property path must
     * use those exact names.
     */
    private String CDMinusR;// CD-R
    private String DVDMinusR;// DVD-R
    private String DVDPlusR;// DVD+R
    private String DVDMinusRDL;// DVD-RDL
    private String DVDPlusRDL;// DVD+RDL
    /**
     * Reached through getPrintCountStr and setPrintCountStr, so its bean property name is
     * printCountStr, not count_print.
     */
    private String count_print;//印刷回数

    /**
     * Drive life values are stored as given; nothing here derives them from the write counts or
     * write times.
     */
    private int life_drv1;// ドライブ1の寿命
    private int life_drv2;// ドライブ2の寿命

    public int getCount_of_tray_drv1() {
        return count_of_tray_drv1;
    }

    public void setCount_of_tray_drv1(int count_of_tray_drv1) {
        this.count_of_tray_drv1 = count_of_tray_drv1;
    }

    public int getCount_of_writing_drv1() {
        return count_of_writing_drv1;
    }

    public void setCount_of_writing_drv1(int count_of_writing_drv1) {
        this.count_of_writing_drv1 = count_of_writing_drv1;
    }

    public int getTime_of_writing_cd_drv1() {
        return time_of_writing_cd_drv1;
    }

    public void setTime_of_writing_cd_drv1(int time_of_writing_cd_drv1) {
        this.time_of_writing_cd_drv1 = time_of_writing_cd_drv1;
    }

    public int getTime_of_writing_dvd_drv1() {
        return time_of_writing_dvd_drv1;
    }

    public void setTime_of_writing_dvd_drv1(int time_of_writing_dvd_drv1) {
        this.time_of_writing_dvd_drv1 = time_of_writing_dvd_drv1;
    }

    public int getCount_of_tray_drv2() {
        return count_of_tray_drv2;
    }

    public void setCount_of_tray_drv2(int count_of_tray_drv2) {
        this.count_of_tray_drv2 = count_of_tray_drv2;
    }

    public int getCount_of_writing_drv2() {
        return count_of_writing_drv2;
    }

    public void setCount_of_writing_drv2(int count_of_writing_drv2) {
        this.count_of_writing_drv2 = count_of_writing_drv2;
    }

    public int getTime_of_writing_cd_drv2() {
        return time_of_writing_cd_drv2;
    }

    public void setTime_of_writing_cd_drv2(int time_of_writing_cd_drv2) {
        this.time_of_writing_cd_drv2 = time_of_writing_cd_drv2;
    }

    public int getTime_of_writing_dvd_drv2() {
        return time_of_writing_dvd_drv2;
    }

    public void setTime_of_writing_dvd_drv2(int time_of_writing_dvd_drv2) {
        this.time_of_writing_dvd_drv2 = time_of_writing_dvd_drv2;
    }

    public int getPublished_CDMinusR() {
        return published_CDMinusR;
    }

    public void setPublished_CDMinusR(int published_CDMinusR) {
        this.published_CDMinusR = published_CDMinusR;
    }

    public int getPublished_DVDMinusR() {
        return published_DVDMinusR;
    }

    public void setPublished_DVDMinusR(int published_DVDMinusR) {
        this.published_DVDMinusR = published_DVDMinusR;
    }

    public int getPublished_DVDPlusR() {
        return published_DVDPlusR;
    }

    public void setPublished_DVDPlusR(int published_DVDPlusR) {
        this.published_DVDPlusR = published_DVDPlusR;
    }

    public int getPublished_DVDMinusRDL() {
        return published_DVDMinusRDL;
    }

    public void setPublished_DVDMinusRDL(int published_DVDMinusRDL) {
        this.published_DVDMinusRDL = published_DVDMinusRDL;
    }

    public int getPublished_DVDPlusRDL() {
        return published_DVDPlusRDL;
    }

    public void setPublished_DVDPlusRDL(int published_DVDPlusRDL) {
        this.published_DVDPlusRDL = published_DVDPlusRDL;
    }

    public int getMaintenance_id() {
        return maintenance_id;
    }

    /**
     * Each setter writes only its own field, so setters may be called in any order, and a repeated
     * call simply overwrites the earlier value.
     */
    public void setMaintenance_id(int maintenance_id) {
        this.maintenance_id = maintenance_id;
    }

    public String getTime_cd_drv1() {
        return time_cd_drv1;
    }

    public void setTime_cd_drv1(String time_cd_drv1) {
        this.time_cd_drv1 = time_cd_drv1;
    }

    public String getTime_dvd_drv1() {
        return time_dvd_drv1;
    }

    public void setTime_dvd_drv1(String time_dvd_drv1) {
        this.time_dvd_drv1 = time_dvd_drv1;
    }

    public String getTime_cd_drv2() {
        return time_cd_drv2;
    }

    public void setTime_cd_drv2(String time_cd_drv2) {
        this.time_cd_drv2 = time_cd_drv2;
    }

    public String getTime_dvd_drv2() {
        return time_dvd_drv2;
    }

    public void setTime_dvd_drv2(String time_dvd_drv2) {
        this.time_dvd_drv2 = time_dvd_drv2;
    }

    public String getTray_drv1() {
        return tray_drv1;
    }

    public void setTray_drv1(String tray_drv1) {
        this.tray_drv1 = tray_drv1;
    }

    public String getTray_drv2() {
        return tray_drv2;
    }

    public void setTray_drv2(String tray_drv2) {
        this.tray_drv2 = tray_drv2;
    }

    public String getWriting_drv1() {
        return writing_drv1;
    }

    public void setWriting_drv1(String writing_drv1) {
        this.writing_drv1 = writing_drv1;
    }

    public String getWriting_drv2() {
        return writing_drv2;
    }

    public void setWriting_drv2(String writing_drv2) {
        this.writing_drv2 = writing_drv2;
    }

    public String getCDMinusR() {
        return CDMinusR;
    }

    public void setCDMinusR(String CDMinusR) {
        this.CDMinusR = CDMinusR;
    }

    public String getDVDMinusR() {
        return DVDMinusR;
    }

    public void setDVDMinusR(String DVDMinusR) {
        this.DVDMinusR = DVDMinusR;
    }

    public String getDVDPlusR() {
        return DVDPlusR;
    }

    public void setDVDPlusR(String DVDPlusR) {
        this.DVDPlusR = DVDPlusR;
    }

    public String getDVDMinusRDL() {
        return DVDMinusRDL;
    }

    public void setDVDMinusRDL(String DVDMinusRDL) {
        this.DVDMinusRDL = DVDMinusRDL;
    }

    public String getDVDPlusRDL() {
        return DVDPlusRDL;
    }

    public void setDVDPlusRDL(String DVDPlusRDL) {
        this.DVDPlusRDL = DVDPlusRDL;
    }

    public int getCount_of_print() {
      return count_of_print;
    }

    public void setCount_of_print(int count_of_print) {
      this.count_of_print = count_of_print;
    }

    /**
     * Returns the text print count, which is independent of getCount_of_print; for example, after
     * setCount_of_print(3) alone this still returns null.
     */
    public String getPrintCountStr(){
      return count_print;
    }

    public void setPrintCountStr(String count_print) {
      this.count_print = count_print;
    }

    public int getLife_drv1() {
        return life_drv1;
    }

    public void setLife_drv1(int life_drv1) {
        this.life_drv1 = life_drv1;
    }

    public int getLife_drv2() {
        return life_drv2;
    }

    public void setLife_drv2(int life_drv2) {
        this.life_drv2 = life_drv2;
    }
}
