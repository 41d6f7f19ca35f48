/*
 * Reads account and device status from a RequestParams response into public fields, falling back
 * to preset read defaults when keys are missing.
 */
package app.model;

import app.action.json.RequestParams;
import app.helper.RealmExtensionsKt;

public class AccountStatus {
  public boolean directDebit;// 是否代改直
  public boolean verified;// 是否认证
  public long status;// 设备状态
  public long limit;

  /**
   * With blank params every field stays at its Java default: status and limit are 0 and both flags
   * are false, not the 4 and 3 used as read defaults below.
   */
  public AccountStatus(RequestParams r) {
    if (RealmExtensionsKt.isBlank(r)) {

    }else{
      /* 会员等级 */
      long hydj = r.getLong("HYDJ", 0L);
      long sbzs = r.getLong("SBZS", 0L);
      long sbcs = r.getLong("SBCS", 0L);
      /* 设备状态 */
      status = r.getLong("SBZT", 4L);
      /* 是否认证 */
      verified = "1".equals(r.getString("SFRZ"));
      boolean md = "1".equals(r.getString("SFSC"));
      /* 赎回审核状态 */
      long shzt = r.getLong("SHZT", 4L);
      /* 设备状态原因 */
      Object sbyy = r.get("SBYY");
      if (sbyy != null) {
        sbyy.toString();
      }
      long shfl = r.getLong("ZHFL", 0L);
      limit = r.getLong("QDLJ", 3L);
      /* 代改直 */
      directDebit = RealmExtensionsKt.isBlank(r.getString("DGZH")) ? false : "1".equals(r.getString("DGZH"));
    }
  }

  public Long getStatus() {
    return status;
  }

  public Long getLimit() {
    return limit;
  }

}
