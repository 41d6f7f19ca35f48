/*
 * Models one block of native product content. When the block is built from a parsed request map,
 * it reads its own fields and turns each element of the "FWLB" array into a Content entry. The
 * field vType says which kind of block this is; the constants HSH, YGFL and HJP are 1 to 3, and
 * constructors that get no vType use HJP. Another constructor wraps a list of HuiLIfeInfoVo
 * instead of content. A status code, MSZT, is mapped by getMSZTBG and getMSZTMC to a background
 * drawable and a label, and both methods use the same codes 1 to 3.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.helper.EmptyUtils;

import com.evvinia.sdkwallet.R;

import java.util.ArrayList;
import java.util.List;

public class NativeProductVo {

    public static final String na = "na";
    public static final String nsp = "nsp";
    public static final String ns = "ns";
    public static final String nsg = "nsg";
    public static final String nsr = "nsr";
    public static final String np = "np";

    /**
     * HSH, YGFL and HJP are the values used for vType. HJP is the one passed by the two
     * constructors that take only request parameters.
     */
    public static final int HSH = 1;

    public static final int YGFL = 2;

    public static final int HJP = 3;

    public String type;

    /**
     * Stays 0 when the RequestParams constructor returns early on blank input, even if a vType was
     * passed in, because the early return comes before the assignment.
     */
    public int vType = 0;


    /**
     * Sets only vType, so content, hui and the text fields stay null.
     */
    public NativeProductVo(int vType) {
        this.vType = vType;
    }

    public String seq;
    public String title;
    public String TCYS;
    public String FBLV;
    public String DJSTP;
    public String KSSJ;
    public String JSSJ;
    /**
     * KGBL, HDBL, GZGD and JZBFB are NaN when absent, because NaN is the default given to
     * getDouble; any arithmetic on them must check for NaN first.
     */
    public double KGBL;
    public double HDBL;
    public double GZGD;
    public double JZBFB;
    /**
     * True only when the source string is exactly "1"; a missing key or any other text gives
     * false.
     */
    public boolean SFJR;
    public String BJRDZ;

    public NativeProductVo(RequestParams requestParams) {
        this(HJP, requestParams);
    }

    /**
     * MSZT is assigned after delegation. If the parameters are blank, the delegate returns early
     * but MSZT is still set.
     */
    public NativeProductVo(RequestParams requestParams, int MSZT) {
        this(HJP, requestParams);
        this.MSZT = MSZT;
    }

    public NativeProductVo(int vType, RequestParams requestParams) {
        // Blank parameters end the constructor before any field is set, so content stays null
        // rather than an empty list.
        if (EmptyUtils.isBlank(requestParams))
            return;
        this.vType = vType;
        seq = requestParams.getString("XHAO");
        type = requestParams.getString("TPDX");
        title = requestParams.getString("BTI");
        TCYS = requestParams.getString("TCYS");

        FBLV = requestParams.getString("FBLV");
        DJSTP = requestParams.getString("DJSTP");
        KSSJ = requestParams.getString("KSSJ");
        JSSJ = requestParams.getString("JSSJ");

        KGBL = requestParams.getDouble("KGBL", Double.NaN);
        HDBL = requestParams.getDouble("HDBL", Double.NaN);
        GZGD = requestParams.getDouble("GZGD", Double.NaN);

        JZBFB = requestParams.getDouble("JZBFB", Double.NaN);
        SFJR = "1".equals(requestParams.getString("SFJR"));
        BJRDZ = requestParams.getString("BJRDZ");
        JsonArray children = requestParams.getArray("FWLB");
        // Once the parameters are not blank, content is always a new list. When FWLB is missing or
        // empty, callers get an empty list, not null.
        content = new ArrayList<>();
        if (!EmptyUtils.isBlank(children) && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                // Each array element becomes one Content, kept in array order. A blank element
                // still adds an entry, with all fields at their defaults.
                content.add(new Content(children.get(i)));
            }
        }
    }

    /**
     * This is an inner class, not a static one, so each Content needs an enclosing NativeProductVo
     * and keeps a reference to it; here it is only created from the outer constructor.
     */
    public class Content {
        public long seq;
        public String name;
        public String android_logo;
        public String service_name;
        public String service_type;
        public String org_no;
        public String ZGNBH;
        public String url;
        public String TZLX;
        public String model_type;
        public boolean has_deep_link;
        public String deep_link;
        public String extMap;
        public boolean KFTZ;
        public String BQSX;
        public String TSWA;
        public boolean SFXZ;
        /**
         * These codes are instance fields, not static, so each Content carries its own copy.
         */
        public final String HSH_SERVER = "1";
        public final String HJP_SERVER = "2";
        public final String HJP_SECOND = "3";
        public final String MSY_SERVER = "5";

        public String getAndroid_logo() {
            return android_logo;
        }

        public String getBQSX() {
            return BQSX;
        }

        public String getDeep_link() {
            return deep_link;
        }

        public String getExtMap() {
            return extMap;
        }

        public String getModel_type() {
            return model_type;
        }

        public String getName() {
            return name;
        }

        public String getOrg_no() {
            return org_no;
        }

        public long getSeq() {
            return seq;
        }

        public String getService_name() {
            return service_name;
        }

        public String getService_type() {
            return service_type;
        }

        public String getTSWA() {
            return TSWA;
        }

        public String getTZLX() {
            return TZLX;
        }

        public String getUrl() {
            return url;
        }

        public String getZGNBH() {
            return ZGNBH;
        }

        public boolean isHas_deep_link() {
            return has_deep_link;
        }

        public boolean isKFTZ() {
            return KFTZ;
        }

        public boolean isSFXZ() {
            return SFXZ;
        }

        public void setAndroid_logo(String android_logo) {
            this.android_logo = android_logo;
        }

        public void setBQSX(String BQSX) {
            this.BQSX = BQSX;
        }

        public void setDeep_link(String deep_link) {
            this.deep_link = deep_link;
        }

        public void setExtMap(String extMap) {
            this.extMap = extMap;
        }

        public void setHas_deep_link(boolean has_deep_link) {
            this.has_deep_link = has_deep_link;
        }

        public void setKFTZ(boolean KFTZ) {
            this.KFTZ = KFTZ;
        }

        public void setModel_type(String model_type) {
            this.model_type = model_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrg_no(String org_no) {
            this.org_no = org_no;
        }

        public void setSFXZ(boolean SFXZ) {
            this.SFXZ = SFXZ;
        }

        public void setSeq(long seq) {
            this.seq = seq;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public void setService_type(String service_type) {
            this.service_type = service_type;
        }

        public void setTSWA(String TSWA) {
            this.TSWA = TSWA;
        }

        public void setTZLX(String TZLX) {
            this.TZLX = TZLX;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setZGNBH(String ZGNBH) {
            this.ZGNBH = ZGNBH;
        }

        /**
         * Missing keys leave string fields null and seq at 0L. has_deep_link and KFTZ are true
         * only for "1". A missing SFXZ reads as null, which is not "0", so SFXZ ends up true.
         */
        public Content(RequestParams requestParams) {
            if (EmptyUtils.isBlank(requestParams))
                return;
            seq = requestParams.getLong("XHAO", 0L);
            name = requestParams.getString("BKMC");
            android_logo = requestParams.getString("TPDZ");
            service_name = requestParams.getString("FWMC");
            service_type = requestParams.getString("FWLX");
            org_no = requestParams.getString("JGDM");
            ZGNBH = requestParams.getString("ZGNBH");
            url = requestParams.getString("TZDZ");
            TZLX = requestParams.getString("TZLX");
            model_type = requestParams.getString("MBLX");
            has_deep_link = "1".equals(requestParams.getString("SFSLJ"));
            deep_link = requestParams.getString("SLJ");
            extMap = requestParams.getString("KZCS");
            KFTZ = "1".equals(requestParams.getString("KFTZ"));
            BQSX = requestParams.getString("BQSX");
            TSWA = requestParams.getString("TSWA");
            // anything other than "0" counts as set
            SFXZ = !"0".equals(requestParams.getString("SFXZ"));
        }
    }

    /**
     * Null when the object comes from the int-only or hui constructor, or from blank parameters.
     */
    public ArrayList<Content> content;

    /**
     * Stores the caller's list as hui and does not fill content, so getContent returns null for
     * this kind of block.
     */
    public NativeProductVo(int vType, ArrayList<HuiLIfeInfoVo> hui) {
        this.vType = vType;
        if (this.hui != null && !this.hui.isEmpty()) {
            this.hui.clear();
        }
        this.hui = hui;
    }

    public String getBJRDZ() {
        return BJRDZ;
    }

    /**
     * Returns the list held by this object, typed as List, so changes made through it change this
     * object's content.
     */
    public List<Content> getContent() {
        return content;
    }

    public String getDJSTP() {
        return DJSTP;
    }

    public String getFBLV() {
        return FBLV;
    }

    public String getGSMC() {
        return GSMC;
    }

    public double getGZGD() {
        return GZGD;
    }

    public double getHDBL() {
        return HDBL;
    }

    public ArrayList<HuiLIfeInfoVo> getHui() {
        return hui;
    }

    public String getJSSJ() {
        return JSSJ;
    }

    public double getJZBFB() {
        return JZBFB;
    }

    public double getKGBL() {
        return KGBL;
    }

    public String getKSSJ() {
        return KSSJ;
    }

    public int getMSZT() {
        return MSZT;
    }

    // background drawable for the given status, 0 if unknown
    public int getMSZTBG(int mSZT) {
        switch (mSZT) {
            case 1:
                return R.drawable.ms_status_blue;
            case 2:
                return R.drawable.ms_status_red;
            case 3:
                return R.drawable.ms_status_gray;
            default:
                return 0;
        }
    }

    // label for the given status, empty if unknown
    public String getMSZTMC(int mSZT) {
        // Uses the same three codes as getMSZTBG, so each background stays paired with its label.
        // Changing one switch without the other breaks that pairing.
        switch (mSZT) {
            case 1:
                return "\u5373\u5c06\u5f00\u59cb";
            case 2:
                return "\u53bb\u62a2\u8d2d";
            case 3:
                return "\u5df2\u62a2\u5b8c";
            default:
                return "";
        }
    }

    public java.lang.String getSeq() {
        return seq;
    }

    public java.lang.String getTCYS() {
        return TCYS;
    }

    public java.lang.String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getvType() {
        return vType;
    }

    public boolean isSFJR() {
        return SFJR;
    }

    public void setBJRDZ(String BJRDZ) {
        this.BJRDZ = BJRDZ;
    }

    public void setContent(ArrayList<Content> content) {
        this.content = content;
    }

    public void setDJSTP(String DJSTP) {
        this.DJSTP = DJSTP;
    }

    public void setFBLV(String FBLV) {
        this.FBLV = FBLV;
    }

    public void setGSMC(String gSMC) {
        GSMC = gSMC;
    }

    public void setGZGD(double GZGD) {
        this.GZGD = GZGD;
    }

    public void setHDBL(double HDBL) {
        this.HDBL = HDBL;
    }

    /**
     * If the current list is not empty, it is cleared before being replaced. Because the object
     * holds the list a caller passed in, calling setHui(a) and then setHui(b) empties a for anyone
     * else who still holds it.
     */
    public void setHui(ArrayList<HuiLIfeInfoVo> hui) {
        if (this.hui != null && !this.hui.isEmpty()) {
            this.hui.clear();
        }
        this.hui = hui;
    }

    public void setJSSJ(String JSSJ) {
        this.JSSJ = JSSJ;
    }

    public void setJZBFB(double JZBFB) {
        this.JZBFB = JZBFB;
    }

    public void setKGBL(double KGBL) {
        this.KGBL = KGBL;
    }

    public void setKSSJ(String KSSJ) {
        this.KSSJ = KSSJ;
    }

    public void setMSZT(int MSZT) {
        this.MSZT = MSZT;
    }

    public void setSeq(java.lang.String seq) {
        this.seq = seq;
    }

    public void setSFJR(boolean SFJR) {
        this.SFJR = SFJR;
    }

    public void setTCYS(java.lang.String TCYS) {
        this.TCYS = TCYS;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
    }

    public void setType(java.lang.String type) {
        this.type = type;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    /**
     * GSMC is not read from the request parameters; only setGSMC sets it.
     */
    public String GSMC;
    public ArrayList<HuiLIfeInfoVo> hui = null;
    /**
     * Stays 0 unless the two-argument RequestParams constructor or setMSZT sets it; 0 maps to
     * drawable 0 and an empty label.
     */
    public int MSZT;
}
