package cn.net.talnelin.infield;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.net.talnelin.infield";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shengchan";
  public static final int VERSION_CODE = 3735;
  public static final String VERSION_NAME = "1.6.22";
  public static final String YTO_PUBLIC_OPFD = "http://front.operator.example/frontOperation/";
  public static final String YTO_PUBLIC_OPFD_3G = "http://10.1.5.36:9091/frontOperation/";
  public static final String YTO_PUBLIC_SERVER_URL_FORMAL = "http://pda.operator.example/pda_3";
  public static final String YTO_SERVER_EWMS_URL = "http://10.1.5.82/";
  public static final String YTO_SERVER_URL_FORMAL = "http://10.1.5.11/pda_3";
}
