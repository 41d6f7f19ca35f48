/*
 * Parses one transaction record from request params into string fields, a long balance and a list
 * of TimeAxis steps, and offers two lookups that turn codes into display labels. The constructor
 * sets the scalar fields first and only then walks the "TIME" array, adding one TimeAxis per
 * element in array order. The two lookups read only their argument, not the parsed fields, so a
 * caller passes the code in, for example getJYLX() or getDDZT().
 */
package com.evvinia.sdkwallet.vo;

import app.helper.StringExtensionsKt;
import app.action.json.JsonArray;
import app.action.json.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：零存宝交易记录
 */
public class LCBTransListVo implements Serializable {

    /**
     * Start as empty strings, so blank params leave them "" rather than null.
     */
    public String JYLX = "", JYJE = "", JYSJ = "", DDBH = "", JEBZ = "", DDZT = "";
    public long KYYE;
    /**
     * Created up front so the list exists even when the constructor returns early.
     */
    public List<TimeAxis> timeAxis = new ArrayList<LCBTransListVo.TimeAxis>();;

    public LCBTransListVo(RequestParams item) {
        // Blank params skip all parsing, so KYYE stays 0 and timeAxis stays empty.
        if (StringExtensionsKt.isBlank(item)) return;

        setJYLX(item.getString("JYLX"));
        setJYJE(item.getString("JYJE"));
        setJYSJ(item.getString("JYSJ"));
        setDDBH(item.getString("DDBH"));
        setJEBZ(item.getString("JEBZ"));
        setKYYE(item.getLong("KYYE", 0L));
        setDDZT(item.getString("DDZT"));

        JsonArray json = item.getJsonArray("TIME");
        // A blank or absent "TIME" array ends the constructor here, after the scalar fields are
        // already set.
        if (StringExtensionsKt.isBlank(json)) return;
        for (int i = 0; i < json.size(); i++) {
            timeAxis.add(new TimeAxis(json.getParams(i)));
        }
    }

    public String getJYLX() {
        return JYLX;
    }

    public void setJYLX(String jYLX) {
        JYLX = jYLX;
    }

    public String getJYJE() {
        return JYJE;
    }

    public void setJYJE(String jYJE) {
        JYJE = jYJE;
    }

    public String getJYSJ() {
        return JYSJ;
    }

    public void setJYSJ(String jYSJ) {
        JYSJ = jYSJ;
    }

    public String getDDBH() {
        return DDBH;
    }

    public void setDDBH(String dDBH) {
        DDBH = dDBH;
    }

    public String getJEBZ() {
        return JEBZ;
    }

    public void setJEBZ(String jEBZ) {
        JEBZ = jEBZ;
    }

    public long getKYYE() {
        return KYYE;
    }

    public void setKYYE(long kYYE) {
        KYYE = kYYE;
    }

    public List<TimeAxis> getTimeAxis() {
        return timeAxis;
    }

    public void setTimeAxis(List<TimeAxis> timeAxis) {
        this.timeAxis = timeAxis;
    }

    public String getDDZT() {
        return DDZT;
    }

    public void setDDZT(String dDZT) {
        DDZT = dDZT;
    }

    /**
     * Maps "1" to "5" to fixed labels; any other value, null included, gives "" because equals is
     * called on the literal.
     */
    public String getTransTypeName(String id) {

        if ("1".equals(id)) {
            return "转入";
        } else if ("2".equals(id)) {
            return "收益";
        } else if ("3".equals(id)) {
            return "转出";
        } else if ("4".equals(id)) {
            return "购买产品";
        } else if ("5".equals(id)) {
            return "回款转入";
        } else {
            return "";
        }
    }

    /**
     * Has labels for "1" to "3" and "5" to "12"; "4", "13" or null fall through to "".
     */
    public String getOrderState(String id) {

        if ("1".equals(id)) {
            return "转入已受理";
        } else if ("2".equals(id)) {
            return "转入成功";
        } else if ("3".equals(id)) {
            return "转入失败";
        } else if ("5".equals(id)) {
            return "转出已受理";
        } else if ("6".equals(id)) {
            return "转出成功";
        } else if ("7".equals(id)) {
            return "转出失败";
        } else if ("8".equals(id)) {
            return "收益";
        } else if ("9".equals(id)) {
            return "购买已受理";
        } else if ("10".equals(id)) {
            return "购买成功";
        } else if ("11".equals(id)) {
            return "回款已受理";
        } else if ("12".equals(id)) {
            return "回款成功";
        } else {
            return "";
        }
    }

    /**
     * A non-static inner class, so each step belongs to an enclosing record instance and is built
     * through it.
     */
    public class TimeAxis implements Serializable {

        public String SJBT = "", SJNR = "";
        public boolean SFWC = false;

        public TimeAxis(RequestParams json) {
            setSJBT(json.getString("SJBT"));
            setSJNR(json.getString("SJNR"));
            // Only the exact string "0" means not done: "1" or a missing value give true.
            setSFWC(!"0".equals(json.getString("SFWC")));
        }

        public void setSJBT(String sJBT) {
            SJBT = sJBT;
        }

        public void setSJNR(String sJNR) {
            SJNR = sJNR;
        }

        public void setSFWC(boolean sFWC) {
            SFWC = sFWC;
        }

    }
}
