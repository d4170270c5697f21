/*
 * Holds one ad's values as returned by the server, all but the age kept as strings, plus the zone
 * id it is created for. Every string field starts as an empty string and age starts at -1. A
 * getter returns null only if null was passed to the constructor or a setter, and no setter checks
 * its input. Common reads these values to build URLs. The zone and ad ids feed the serving URL,
 * and the area and advertiser indexes feed the Compass log calls. LogParser fetches the log URL,
 * and the order value drives sorting.
 */
package com.prilatec.sdk;

/**
 * [가이드]<br>
 *     AdEntry Class는 서버에서 내려받은 결과값을 담을 변수들 정의 하였습니다.
 */
public class AdEntry {

    /**
     * Size labels written as width x height, for example 320 by 50; nothing here ties them to the
     * width and height fields, which hold their own strings.
     */
    public static final String BANNER_320x50 = "320x50";
    public static final String BANNER_300x250 = "300x250";
    public static final String BANNER_320x100 = "320x100";

    /**
     * Short codes meant for the gender field; unlike the size labels these are not declared final.
     */
    public static String MALE = "m", FEMALE= "f";

    // 기본 Member Variables
    private String bannerid = "";
    private String campaignid = "";
    private String zoneid = "";
    private String width = "";
    private String height = "";
    private String adcode = "";
    private String pubid = "";
    private String adtype = "";
    /**
     * Fetched as-is by LogParser through Common.sendLogUrl, which counts only an HTTP 200 reply as
     * success.
     */
    private String logurl = "";
    /**
     * Area and advertiser indexes go unencoded into the Compass res and imp logging URLs as z and
     * a.
     */
    private String advidx = "";
    private String areaidx = "";
    /**
     * Kept as text, so Common.CompareOrderAsc sorts it character by character: "10" comes before
     * "9".
     */
    private String order = "";
    private String price = "";
    private String adunitid = "";
    /**
     * Sent as the id parameter of the serving URL built by Common.makeUrl, URL-encoded in UTF-8.
     */
    private String adid = "";
    private String publishercode = "";
    private String mediacode = "";
    private String sectioncode = "";
    private String gender = ""; // m:male f:female
    /**
     * Starts at -1 when no age range is given; it is the only numeric field, and toString prints
     * it without quotes.
     */
    private int age = -1; // 연령대
    private String keyword = "";
    private String directNo = "";
    private String bSize = "";

    /**
     * @param zoneid 광고 Zone ID
     */
    public AdEntry(String zoneid) {
        // Only the zone id is set here, and it becomes area_idx in Common.makeUrl; the other
        // fields keep their defaults until setters fill them.
        this.zoneid = zoneid;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getCampaignid() {
        return campaignid;
    }

    public void setCampaignid(String campaignid) {
        this.campaignid = campaignid;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getPubid() {
        return pubid;
    }

    public void setPubid(String pubid) {
        this.pubid = pubid;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getLogurl() {
        return logurl;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public String getAdvidx() {
        return advidx;
    }

    public void setAdvidx(String advidx) {
        this.advidx = advidx;
    }

    public String getAreaidx() {
        return areaidx;
    }

    public void setAreaidx(String areaidx) {
        this.areaidx = areaidx;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAdunitid() {
        return adunitid;
    }

    public void setAdunitid(String adunitid) {
        this.adunitid = adunitid;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getPublishercode() {
        return publishercode;
    }

    public void setPublishercode(String publishercode) {
        this.publishercode = publishercode;
    }

    public String getMediacode() {
        return mediacode;
    }

    public void setMediacode(String mediacode) {
        this.mediacode = mediacode;
    }

    public String getSectioncode() {
        return sectioncode;
    }

    public void setSectioncode(String sectioncode) {
        this.sectioncode = sectioncode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDirectNo() {
        return directNo;
    }

    public void setDirectNo(String directNo) {
        this.directNo = directNo;
    }

    public String getbSize() {
        return bSize;
    }

    public void setbSize(String bSize) {
        this.bSize = bSize;
    }

    @Override
    public String toString() {
        // Lists all 23 fields in declaration order, quoting each string value and printing age
        // bare, e.g. age=-1 for an entry whose age was never set.
        return "AdEntry{" +
                "bannerid='" + bannerid + '\'' +
                ", campaignid='" + campaignid + '\'' +
                ", zoneid='" + zoneid + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", adcode='" + adcode + '\'' +
                ", pubid='" + pubid + '\'' +
                ", adtype='" + adtype + '\'' +
                ", logurl='" + logurl + '\'' +
                ", advidx='" + advidx + '\'' +
                ", areaidx='" + areaidx + '\'' +
                ", order='" + order + '\'' +
                ", price='" + price + '\'' +
                ", adunitid='" + adunitid + '\'' +
                ", adid='" + adid + '\'' +
                ", publishercode='" + publishercode + '\'' +
                ", mediacode='" + mediacode + '\'' +
                ", sectioncode='" + sectioncode + '\'' +
                ", gender='" + gender + '\'' +
                ", age=" + age +
                ", keyword='" + keyword + '\'' +
                ", directNo='" + directNo + '\'' +
                ", bSize='" + bSize + '\'' +
                '}';
    }
}
