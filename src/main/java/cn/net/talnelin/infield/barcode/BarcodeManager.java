/*
 * Checks scanned barcodes against scan rules read from basic data. Each rule becomes an anchored,
 * case-insensitive regex built from its prefix, a counted middle part and its postfix. The shared
 * instance loads all rules once in its constructor and groups the compiled patterns by
 * classification code in mRulePatterns. validate(String, String) and validateAndReturn read that
 * map, while the varargs validate and findClassification compile patterns again from mRules on
 * every call. getScanRuleList and findClassification reload the rules and rebuild the map when
 * mRules is null or empty. A few static checks test fixed formats such as chip, GLB and
 * operation-area codes without using rule data.
 */
package cn.net.talnelin.infield.barcode;

import android.text.TextUtils;

import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.model.basicdata.ScanRuleVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 条码规则管理；条码规则来自基础数据中的扫描规则；
 * 通过静态方法getInstance()获取共享实例。
 */

public class BarcodeManager {
    /**
     * Holds a rule together with its compiled pattern. The pattern is null when the rule's prefix
     * and postfix are longer than its scan length, and every matching loop skips such pairs.
     */
    private class RulePatternPair {
        ScanRuleVO rule;
        Pattern pattern;

        RulePatternPair(ScanRuleVO rule, Pattern pattern) {
            this.rule = rule;
            this.pattern = pattern;
        }
    }
    public static final String CODE_DRIVER_NO= "CODE0025";
    public static final String CODE_CARRIERS= "CODE0029";
    public static final String CODE_E_WAYBILL= "CODE0031";//易捷达
    public static final String CODE_PU_WAYBILL= "CODE0032";//蒲公英运单
    /**
     * The inner, international, ordinary, e-business, VIP, arrive-pay and waybill constants all
     * share one code. Passing any of them selects the same rules and triggers the waybill merging
     * in validate and getScanRuleList.
     */
    public static final String CODE_INNER_BILL = "CODE0001";
    public static final String CODE_INTERNATIONAL_BILL = "CODE0001";
    public static final String CODE_ORDINARY_BILL = "CODE0001";
    /** -第三方e商务 */
    public static final String CODE_EBUSINESS_BILL = "CODE0001";
    /** -VIP是另一种普通运单类型 */
    public static final String CODE_VIP_BILL = "CODE0001";
    public static final String CODE_PACKAGE_NO = "CODE0002";
    public static final String CODE_CAGE_NO = "CODE0003";
    public static final String CODE_VEHICLEE_NO = "CODE0004";
    public static final String CODE_SERVICE_TYPE = "CODE0005";
    public static final String CODE_EXPRESS_TYPE = "CODE0006";
    public static final String CODE_DISPATCH_TIMING = "CODE0007";
    public static final String CODE_BUSINESS_TYPE = "CODE0009";
    public static final String CODE_ORG_TYPE = "CODE0010";
    public static final String CODE_STRAIGHT = "CODE0011";
    public static final String CODE_EMP = "CODE0012";
    
    public static final String CODE_MONEY_TYPE = "CODE0013";//货币类型
    public static final String CODE_EXPRESS_STATE = "CODE0014";//快件状态
    public static final String CODE_PAY_TYPE = "CODE0015";//付款方式
    public static final String CODE_LINE_TRANSPORT = "CODE0016";//转运线路
    public static final String CODE_TRANSPORT_TYPE = "CODE0017";//运输方式
    public static final String CODE_VEHICLE_INFO = "CODE0018";//车头车厢编码规则
    public static final String CODE_SIGN_RETURN = "CODE0019";//签单返还
    public static final String CODE_SEAL = "CODE0020";//铅封码
    public static final String CODE_LINE_NO = "CODE0021";//线路编号规则
    public static final String CODE_FREQ = "CODE0022";//操作班次
    public static final String CODE_OP_FREQ = "CODE0026";//操作频次
    public static final String CODE_SAME_OCP = "CODE0027";//一单多件
    public static final String CODE_OPAREA = "CODE003101";	//操作区域码
	public static final String CODE_ARRIVE_PAY = "CODE0001";//到付运单
    
    /** 运单号 **/
    public static final String CODE_WAYBILL_NO = "CODE0001";
    /** 运单号 (仅查最下层的条码规则)**/
    public static final String CODE_WAYBILL_ONLY = "CODE000X";
    /** 不需要指定条码类型，也不查询最下层的条码规则 */
    public static final String CODE_ANY_TYPE = "CODE999";
    public static final String CODE_SALE_TYPE = "CODE0024";
    public static final String CODE_GOODS_PURCH = "CODE0028";
    
    private static final String TAG = BarcodeManager.class.getSimpleName();
    private static BarcodeManager sInstance;
    
    /**
     * Holds every rule in load order; getScanRuleList and findClassification reload it when it is
     * empty.
     */
    private List<ScanRuleVO> mRules;
    
    /**
     * 管理pattern模式，便于查找；
     */
    private Map<String, List<RulePatternPair>> mRulePatterns = new HashMap<String, List<RulePatternPair>>();
    
    /**
     * Loads the rules and compiles their patterns at construction, so the first getInstance call
     * pays for the basic-data read.
     */
    private BarcodeManager() {
        mRules = getAllScanRuleList();
        initialPatterns(mRules);
    }
    
    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return the
     * same object until clearBarcodeManager nulls it.
     */
    public static synchronized BarcodeManager getInstance() {
        TraceHelper.start(TAG, "getInstance");
        LogUtils.d(TAG, "sInstance=" + sInstance);
        if (sInstance == null) {
            sInstance = new BarcodeManager();
        }
        TraceHelper.end(TAG, "getInstance");
        return sInstance;
    }

    /**
     * The barcode needs more than four characters; then only the first four are checked for both R
     * and T, in any order. Example: "RT12345" gives the head "RT12" and true, while "R1T5" has
     * length 4 and gives false.
     */
    public boolean isReturnBackWaybill(String barcode) {
    	if(StringUtils.isEmpty(barcode) || barcode.length() <= 4) {
    		return false;
    	}
    	String strHead = barcode.substring(0, 4);
    	return strHead.contains("R") && strHead.contains("T");
    }
    
    /**
     * 校验条码是否符合指定分类的条码规则
     * @param barcode 条码
     * @param classification 条码分类
     * @return 是否符合
     */
    public boolean validate(String barcode, String classification) {
        // An empty or null barcode fails without any rule lookup.
        if (StringUtils.isEmpty(barcode))
            return false;
        
        List<RulePatternPair> rulePairs = null;
        // For the waybill-only code the waybill patterns are used as they are. Because
        // classification is not equal to CODE_WAYBILL_NO, the merging below and the fallback
        // checks at the end are skipped.
        if (CODE_WAYBILL_ONLY.equals(classification)) {
        	rulePairs = mRulePatterns.get(CODE_WAYBILL_NO);
        }
        else {
        	rulePairs = mRulePatterns.get(classification);
        }
        
        // 如果是快件/签单返件,单号校验，需要加上一单多件
        if (CODE_WAYBILL_NO.equals(classification) || CODE_SIGN_RETURN.equals(classification)) {
        	// The cached list is copied before addAll so the lists stored in mRulePatterns are not
        	// extended. Without the copy, each call would append the sign-return pairs to the
        	// shared list again.
        	if(rulePairs != null){
        		rulePairs = new LinkedList<RulePatternPair>(rulePairs);
        		if(mRulePatterns.get(CODE_SIGN_RETURN)!=null){
        			rulePairs.addAll(mRulePatterns.get(CODE_SIGN_RETURN));
        		}
        	}else{
        		rulePairs = mRulePatterns.get(CODE_SIGN_RETURN);
        	}
        	
        	// Uses the same copy-then-append step for CODE_SAME_OCP. The resulting order is the
        	// requested code's pairs, then sign-return, then CODE_SAME_OCP.
        	if(rulePairs != null){
        		rulePairs = new LinkedList<RulePatternPair>(rulePairs);
        		if(mRulePatterns.get(CODE_SAME_OCP)!=null){
        			rulePairs.addAll(mRulePatterns.get(CODE_SAME_OCP));
        		}
        	}else{
        		rulePairs = mRulePatterns.get(CODE_SAME_OCP);
        	}
        	
        }
        
        if (rulePairs != null)
            for (RulePatternPair rulePair : rulePairs) {
                // A null pattern is skipped; matches() requires the whole barcode to fit the
                // pattern.
                if (rulePair.pattern != null && rulePair.pattern.matcher(barcode).matches()) {
                    return true;
                }
            }
        
        // 快件验证时，一并验证签单返还、易捷达及蒲公英运单
        if (CODE_WAYBILL_NO.equals(classification)) {
        	// Both arguments are String, so Java picks this two-argument overload over the varargs
        	// one. The sign-return call repeats the merge with CODE_SAME_OCP, and the E and PU
        	// calls try only their own patterns. The recursion ends because none of these codes
        	// equals CODE_WAYBILL_NO.
        	return validate(barcode, CODE_SIGN_RETURN) || validate(barcode, CODE_E_WAYBILL) || validate(barcode, CODE_PU_WAYBILL);
        }
        
        return false;
    }

    /**
     * 校验条码并返回匹配的条码规则
     * @param barcode 条码
     * @param classification 条码分类
     * @return 匹配的条码规则，不匹配时返回null
     */
    public ScanRuleVO validateAndReturn(String barcode, String classification) {
        if (StringUtils.isEmpty(barcode))
            return null;
        
        if (CODE_WAYBILL_ONLY.equals(classification)) {
        	// The code is replaced here so that the rule-list check and the map lookup both use
        	// the waybill code.
        	classification = CODE_WAYBILL_NO;
        }
        
        // This call reloads the rules and patterns when none are cached, and the method gives null
        // when the classification has no rules at all.
        List<ScanRuleVO> rules = getScanRuleList(classification);
        
        if(rules == null || rules.size() == 0){
        	return null;
        }
        
        // Only the classification's own map entry is searched, so sign-return and CODE_SAME_OCP
        // pairs are not tried here. The first matching rule in load order is returned.
        List<RulePatternPair> rulePairs = mRulePatterns.get(classification);
        
        if (rulePairs != null)
            for (RulePatternPair rulePair : rulePairs) {
                if (rulePair.pattern != null && rulePair.pattern.matcher(barcode).matches()) {
                    return rulePair.rule;
                }
            }
        return null;
    }

    /**
     * 在多个条码分类中校验条码
     * @param barcode 条码
     * @param classifications 条码分类
     * @return 第一个匹配的条码分类，不匹配时返回null
     */
    public String validate(String barcode, String... classifications) {
        // A null or empty classification array gives null.
        if (classifications == null || classifications.length == 0)
            return null;
        
        List<ScanRuleVO> rules = new LinkedList<ScanRuleVO>();
        
        // Rules are gathered in the order the classifications are given, so an earlier
        // classification's matching rule wins. For the waybill code, getScanRuleList also brings
        // in sign-return and CODE_SAME_OCP rules.
        for (String classification : classifications) {
            List<ScanRuleVO> ruleList = getScanRuleList(classification);
            if (ruleList != null) {
                rules.addAll(ruleList);
            }
        }
        
        if(rules == null || rules.size() == 0){
        	return null;
        }
        
        for (ScanRuleVO rule : rules) {
            // Patterns are compiled again for each rule on every call rather than taken from
            // mRulePatterns.
            Pattern pattern = createPattern(rule);
            if (pattern != null && pattern.matcher(barcode).matches()) {
                // The rule's own classification is returned, not the requested one. Under a
                // waybill request, a barcode that matches a sign-return rule yields
                // CODE_SIGN_RETURN's value.
                return rule.getClassification();
            }
        }
        return null;
    }

    public List<ScanRuleVO> findClassification(String barcode) {
        // Gives null when no rules can be loaded; otherwise it returns every rule whose pattern
        // matches, possibly as an empty list.
        if(mRules == null || mRules.size() == 0){
        	mRules = getAllScanRuleList();
        	initialPatterns(mRules);
        }
        
        if(mRules == null || mRules.size() == 0){
        	return null;
        }
        
        List<ScanRuleVO> rs = new LinkedList<ScanRuleVO>();
        
        for (ScanRuleVO rule : mRules) {
            Pattern pattern = createPattern(rule);
            if (pattern != null && pattern.matcher(barcode).matches()) {
                rs.add(rule);
            }
        }
        
        return rs;
    }
    
    public List<ScanRuleVO> getAllScanRuleList() {
    	
    	// The operator is the factory's shared instance, created on first use with the application
    	// context.
    	BasicDataOperator mOperator = BasicDataFactory.createrBasicDataOperator(AppContext.getAppContext());
    	return mOperator.getBasicDataList(ScanRuleVO.class);
    }
    
    /**
     * 清除共享实例
     */
    public static void clearBarcodeManager() {
        // The next getInstance call builds a new manager that reads the rules again; callers
        // holding the old instance keep its cached rules.
        sInstance = null;
    }
    
    /**
     * Gives null for an empty classification or when no rules are available; otherwise it returns
     * a new list, possibly empty.
     */
    private List<ScanRuleVO> getScanRuleList(String classification) {
        if (StringUtils.isEmpty(classification)) {
            return null;
        }
        
        List<ScanRuleVO> rs = null;
        
        if(mRules == null || mRules.size() == 0){
        	mRules = getAllScanRuleList();
        	initialPatterns(mRules);
        }
        
        if(mRules == null || mRules.size() == 0){
        	return null;
        }
        
        List<ScanRuleVO> rules = new LinkedList<ScanRuleVO>();
        
        for (ScanRuleVO scanRuleVO : mRules) {
            if (classification.equals(scanRuleVO.getClassification())) {
                rules.add(scanRuleVO);
                continue;
            }
            
            // A waybill request also collects CODE_SAME_OCP and sign-return rules, matching the
            // extra patterns that validate merges for waybills.
            if (CODE_WAYBILL_NO.equals(classification) && CODE_SAME_OCP.equals(scanRuleVO.getClassification())) {
                rules.add(scanRuleVO);
                continue;
            }
            
            if (CODE_WAYBILL_NO.equals(classification) && CODE_SIGN_RETURN.equals(scanRuleVO.getClassification())) {
                rules.add(scanRuleVO);
                continue;
            }
        }
        
        rs = rules;
        return rs;
    }
    
    private static Pattern createPattern(final ScanRuleVO rule) {
        String prefix = rule.getPrefix();
        String postfix = rule.getPostfix();
        // The middle part's length is what remains of the scan length after the prefix and
        // postfix. Example: scan length 12, prefix "YT" and no postfix give 10 and the pattern
        // YT\d{10}$.
        int digiLen = rule.getScanLength() - StringUtils.length(prefix) - StringUtils.length(postfix);
        if (digiLen < 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer(94);
        if (!StringUtils.isEmpty(prefix)) {
            // The prefix and postfix are appended without quoting, so any regex metacharacters in
            // them act as regex syntax.
            sb.append(prefix);
        }
        if (digiLen > 0) {
        	// CODE_LINE_NO and CODE_FREQ rules allow letters, digits and underscores in the middle
        	// part; all other rules allow only digits.
        	if (CODE_LINE_NO.equals(rule.getClassification()) || CODE_FREQ.equals(rule.getClassification())) { 
        		sb.append("[a-z0-9A-Z_]{" + digiLen + "}");	
        	} else {
        		sb.append("\\d{" + digiLen + "}");
        	}
        }
        if (!StringUtils.isEmpty(postfix)) {
            sb.append(postfix);
        }
        
        // Compiled case-insensitively, so prefix and postfix letters match in either case.
        return Pattern.compile(sb.append('$').toString(), Pattern.CASE_INSENSITIVE);
    }

    private void initialPatterns(List<ScanRuleVO> rules) {
        // A null or empty rule list returns early and leaves the existing map unchanged.
        if (rules == null || rules.size() == 0) {
            return;
        }
        if (mRulePatterns == null) {
            mRulePatterns = new HashMap<String, List<RulePatternPair>>();
        }
        else {
            mRulePatterns.clear();
        }
        
        List<RulePatternPair> rulePatterns;
        // Rules are grouped by classification, keeping load order within each group; that order
        // decides which rule validateAndReturn returns.
        for (ScanRuleVO rule : rules) {
            rulePatterns = mRulePatterns.get(rule.getClassification());
            if (rulePatterns == null) {
                rulePatterns = new LinkedList<RulePatternPair>();
                mRulePatterns.put(rule.getClassification(), rulePatterns);
            }
            rulePatterns.add(new RulePatternPair(rule, createPattern(rule)));
        }
    }
    
    public static boolean ischipCode(String barcode) { 
    	// Accepts 96, 97 or 98 followed by exactly 14 uppercase hex characters, 16 characters in
    	// all. Lowercase hex fails because no case flag is set.
    	String strReg = "^96[0-9A-F]{14,14}$|^97[0-9A-F]{14,14}$|^98[0-9A-F]{14,14}$";
    	//使用正则表达式验证
    	return barcode.matches(strReg);
    }
    
    public static boolean isFileChipCode(String barcode) { 
    	// Accepts 87 followed by exactly 14 digits.
    	String strReg = "^87[0-9]{14}$";
    	//使用正则表达式验证
    	return barcode.matches(strReg);
    }
    
    /** -岳台第一个代表仓库编码  */
    public static boolean isYueTai(String barcode){
    	String strReg = "^[0-9]{3}";
    	
    	// matches() needs the whole string, so only exactly three digits pass, and "000" is
    	// rejected.
    	if (barcode.matches(strReg)) {
			return !"000".equals(barcode);
		}
    	return false;
    }
    
    /** -岳台第一个代表仓库编码 + 正则表达式  */
    public static boolean isYueTaiAndLineNo(String barcode){
    	String strReg = "^[0-9]{3}\\*[0-9a-zA-Z]+";
    	// Accepts three digits, an asterisk and one or more letters or digits, such as "123*A1".
    	// The part before the asterisk must not be "000", so "000*A1" gives false.
    	if (barcode.matches(strReg)) {
    		return !"000".equals(barcode.split("\\*")[0]);
    	}
    	return false;
    }
    
    /**
     * The pattern has no anchors, but matcher().matches() requires the whole barcode to be
     * uppercase GLB followed by six digits.
     */
    public static final Pattern GLB_PATTERN = Pattern.compile("GLB[0-9]{6}");
    /**
     * -是否为GLB编码
     */
    public static boolean isGLBCode(String barcode){
    	
    	if (TextUtils.isEmpty(barcode)) {
    		return false;
    	}
    	
    	return GLB_PATTERN.matcher(barcode).matches();
    }
    
    public static boolean isOPAREA(String barcode){
    	// The barcode is uppercased first, so "oa0123456789" passes; the format is OA plus ten
    	// digits.
    	String strReg = "^OA[0-9]{10}$";
    	//不区分大小写验证
    	return barcode.toUpperCase().matches(strReg);
    }
}
