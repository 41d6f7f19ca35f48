/*
 * Holds one card BIN range as begin and end strings copied from the card_bin_begin and
 * card_bin_end keys.
 */
package app.model;

import app.action.json.RequestParams;

import java.io.Serializable;

/**
 * 卡bin实体类
 *
 */
public class CardBinRange implements Serializable {

  public String beginBin; // 开始卡bin

  public String endBin; // 结束卡bin

  public CardBinRange(RequestParams r) {
    this.beginBin = r.getString("card_bin_begin");
    this.endBin = r.getString("card_bin_end");
  }
}
