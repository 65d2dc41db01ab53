package vn.com.telrezo.check_update;

public final class R {
  private R() {}
}
