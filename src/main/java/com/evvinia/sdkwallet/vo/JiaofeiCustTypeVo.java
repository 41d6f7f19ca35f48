/*
 * Holds one selectable user type whose typeName and typeValue come from the params keys name and
 * value. isSelected starts false and changes only through setSelected.
 */
package com.evvinia.sdkwallet.vo;

import app.action.json.RequestParams;
import app.helper.CheckUtil;

import java.io.Serializable;

/**
 * @description 用户类型 VO
 */
public class JiaofeiCustTypeVo implements Serializable {
    // 用户类型名称
    public String typeName;
    // 用户类型code
    public String typeValue;
    public boolean isSelected = false;

    public JiaofeiCustTypeVo(RequestParams params) {
        if (CheckUtil.isEmpty(params)) return;

        // The keys differ from the field names: name feeds typeName and value feeds typeValue.
        // Empty params leave both null.
        this.typeName = params.getString("name");

        this.typeValue = params.getString("value");

    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
