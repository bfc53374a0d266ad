/*
 * Holds the parsed package-rule reply; nothing here sets the fields, so callers must test
 * getData() for null before they read the org code.
 */
package cn.net.talnelin.infield.api;

/**
 * Reply to the package-rule query: {"data":{"openOrgCode":...}}. A null data means the package
 * label cannot be used.
 */
public class PkgRuleResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /** 包签开通的目的机构代码 */
        private String openOrgCode;

        public String getOpenOrgCode() {
            return openOrgCode;
        }
    }
}
