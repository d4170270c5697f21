package com.prilatec.sdk.reward.atom;

import java.io.Serializable;

/**
 * <ul>
 * <li> ADOP 보상형 광고 코드(JSON)를 Gson으로 읽어 담는 클래스. 트래킹 값과 영상, 엔드카드 정보.</li>
 * </ul>
 */
public class RewardAdopEntry implements Serializable {

    private String in;  // 영상 URL
    private String clk;  // 클릭 URL
    private String ui;
    private String gi;
    private String ci;
    private String cmi;
    private String ti;
    private String ii;
    private String igi;
    private String area_idx;
    private String tp;
    private String tar_price_agency;
    private String tar_price_fee;
    private String tar_price_adop;
    private String tr;
    private String ety;  // 엔드카드 타입 (tem: html, img: 이미지)
    private String et;  // 엔드카드 html
    private String re;  // 엔드카드 이미지 URL

    public String getIn() {
        return in;
    }

    public String getClk() {
        return clk;
    }

    public String getUi() {
        return ui;
    }

    public String getGi() {
        return gi;
    }

    public String getCi() {
        return ci;
    }

    public String getCmi() {
        return cmi;
    }

    public String getTi() {
        return ti;
    }

    public String getIi() {
        return ii;
    }

    public String getIgi() {
        return igi;
    }

    public String getArea_idx() {
        return area_idx;
    }

    public String getTp() {
        return tp;
    }

    public String getTar_price_agency() {
        return tar_price_agency;
    }

    public String getTar_price_fee() {
        return tar_price_fee;
    }

    public String getTar_price_adop() {
        return tar_price_adop;
    }

    public String getTr() {
        return tr;
    }

    public String getEty() {
        return ety;
    }

    public String getEt() {
        return et;
    }

    public String getRe() {
        return re;
    }

    @Override
    public String toString() {
        return "RewardAdopEntry{" +
                "in='" + in + '\'' +
                ", clk='" + clk + '\'' +
                ", ui='" + ui + '\'' +
                ", gi='" + gi + '\'' +
                ", ci='" + ci + '\'' +
                ", cmi='" + cmi + '\'' +
                ", ti='" + ti + '\'' +
                ", ii='" + ii + '\'' +
                ", igi='" + igi + '\'' +
                ", area_idx='" + area_idx + '\'' +
                ", tp='" + tp + '\'' +
                ", tar_price_agency='" + tar_price_agency + '\'' +
                ", tar_price_fee='" + tar_price_fee + '\'' +
                ", tar_price_adop='" + tar_price_adop + '\'' +
                ", tr='" + tr + '\'' +
                ", ety='" + ety + '\'' +
                ", et='" + et + '\'' +
                ", re='" + re + '\'' +
                '}';
    }
}
