/*
 * Holds the values that ActionResultHandler.launchFunction dispatches on. It is built either
 * empty, with callers filling in a few fields, or from a response RequestParams whose keys map
 * onto the fields.
 */
package app.ui.fragment;

import app.action.json.RequestParams;
import app.helper.Base64Util;

import static app.helper.StringUtil.isBlank;

public class FunctionParams {
    public String subId;
    public String functionCode;
    /**
     * -1 means no view id; launchFunction then resolves the id from functionCode.
     */
    public int viewId = -1;
    /**
     * Typed as Object, so ActionResultHandler checks that it is a String before using it.
     */
    public Object areaName;
    public String merchantNo;
    public String serviceType;
    public String url;

    public String controlParams;
    public String functionName;
    public String serviceName;
    public String callerType;
    public String callerUrl;

    public FunctionParams() {
    }

    public FunctionParams(RequestParams request) {
        // A blank request leaves every field at its default, with viewId at -1 and the rest null.
        if (isBlank(request))
            return;

        merchantNo = request.getString("SHBH");
        url = request.getString("TZDZ");
        String bankCard = request.getString("YHKBH");
        serviceType = request.getString("FWLX");
        String payType = request.getString("ZDLX");
        controlParams = request.getString("KZCS");
        // A non-blank KZCS is Base64-decoded and turned into a String with the platform default
        // charset; a blank one is kept as read.
        if (!isBlank(controlParams))
            controlParams = new String(Base64Util.decode(controlParams));

        functionName = request.getString("FFMC");
        serviceName = request.getString("FWMC");
        functionCode = request.getString("GNMC");
        callerType = request.getString("BJRLX");
        callerUrl = request.getString("BJRTZ");
        subId = request.getString("EJYID");
        String subFunctionCode = request.getString("ZGNBH");
        boolean needLogin = "0".equals(request.getString("SFXZ"));
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getControlParams() {
        return controlParams;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public String getSubId() {
        return subId;
    }

    public Object getAreaName() {
        return areaName;
    }
}
