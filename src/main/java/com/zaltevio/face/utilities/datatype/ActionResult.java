package com.zaltevio.face.utilities.datatype;

/** Outcome of one liveness action: actionResult 0 passed / 1 failed, and its pair verification. */
public class ActionResult {
  public int actionOrder;
  public int actionType;
  public int actionResult;
  public int verifyResult;
  public double verifyScore;
}
