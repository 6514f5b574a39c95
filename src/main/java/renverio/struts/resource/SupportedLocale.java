package renverio.struts.resource;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import renverio.struts.dao.SettingsDAO;
import renverio.struts.util.CustomDateFormat;

/**
 * Static helpers that map a browser's preferred locales onto the supported set. Bundles, formats
 * and charsets all use that chosen locale.
 */
public class SupportedLocale {

    /**
     * locale-key(constant) map
     */
    private static HashMap supportedLocaleMap = new HashMap();

    /**
     * These values are the codes parsed from the e-mail language setting. Any other code, DEFAULT
     * included, yields English.
     */
    private static final int DEFAULT = 0;
    private static final int JAPANESE = 1;
    private static final int ENGLISH = 2;
    private static final int GERMAN = 3;
    private static final int FRENCH = 4;
    private static final int ITALIAN = 5;
    private static final int SPANISH = 6;
    private static final int DUTCH = 7;
    private static final int PORTUGUESE = 8;
    private static final int SIMPLIFIED_CHINESE = 9;

    public static final int DATETYPE_MMDDYYYY = 1; // "MMM d, yyyy" : Sep 15, 2008
    public static final int DATETYPE_DDMMYYYY = 2; // "d MMM yyyy" : 15 Sep 2008
    public static final int DATETYPE_YYYYMMDD = 3; // "yyyy/MM/dd" : 2008/09/15
    public static final int DATETYPE_YYYYMMDD_H = 4; // "yyyy-MM-dd" : 2008-09-15


    // static initializer
    static {
        // Keys are either "lang" or "lang_COUNTRY", matching the two lookups in
        // selectLocaleToBeUsed.
        supportedLocaleMap.put("en", new Locale("en"));
        supportedLocaleMap.put("ja", new Locale("ja"));
        supportedLocaleMap.put("de", new Locale("de"));
        supportedLocaleMap.put("fr", new Locale("fr"));
        supportedLocaleMap.put("it", new Locale("it"));
        supportedLocaleMap.put("es", new Locale("es"));
        supportedLocaleMap.put("nl", new Locale("nl"));
        supportedLocaleMap.put("pt", new Locale("pt"));
        supportedLocaleMap.put("zh_CN", new Locale("zh", "CN"));
        // Singapore Chinese is served the zh_CN locale. Other Chinese variants such as zh_TW match
        // neither key, so the next preferred locale is tried.
        supportedLocaleMap.put("zh_SG", new Locale("zh", "CN"));
    }

    // mapping between language name and language constant
    private static HashMap mailLangMap;

    static {
        // Keys are the setting names; values are the same int codes used in getMailLanguageLocale.
        mailLangMap = new HashMap();
        mailLangMap.put("JAPANESE", new Integer(JAPANESE));
        mailLangMap.put("ENGLISH", new Integer(ENGLISH));
        mailLangMap.put("GERMAN", new Integer(GERMAN));
        mailLangMap.put("FRENCH", new Integer(FRENCH));
        mailLangMap.put("ITALIAN", new Integer(ITALIAN));
        mailLangMap.put("SPANISH", new Integer(SPANISH));
        mailLangMap.put("DUTCH", new Integer(DUTCH));
        mailLangMap.put("PORTUGUESE", new Integer(PORTUGUESE));
        mailLangMap.put("SIMPLIFIED_CHINESE", new Integer(SIMPLIFIED_CHINESE));
    }

    /**
     * resource location.
     */
    private static final String MESSAGE_RESOURCE
            = "renverio/struts/resource/MessageResource";

    private static final String APPLICATION_RESOURCE
            = "renverio/struts/resource/ApplicationResource";

    private static final String LOG_RESOURCE
            = "renverio/struts/resource/LogResource";
    private static final String MAIL_RESOURCE
            = "renverio/struts/resource/MailResource";

    /*
     * Constructor
     */
    private SupportedLocale() {
    }

    /**
     * make language code based on the request locale.
     * @param requestLocaleList Locale List(HttpServletRequest.getLocales)
     * @return String   language code(e.g. ja, zh_CN...)
     */
    public static String getLanguageCode(Enumeration requestLocaleList) {
        // Yields "ja" for a language-only locale and "zh_CN" otherwise. A zh_SG request also
        // yields "zh_CN".
        String langCode;

        Locale selectLocale = selectLocaleToBeUsed(requestLocaleList);

        if ("".equals(selectLocale.getCountry())) {
            langCode = selectLocale.getLanguage();
        }
        else {
            langCode = selectLocale.getLanguage() + "_"
                       + selectLocale.getCountry();
        }
        return langCode;
    }

    /**
     * Get Application resource based on the request locale.
     * @param requestLocaleList Locale List(HttpServletRequest.getLocales)
     * @return ResourceBundle   Resource Bundle
     */
    public static ResourceBundle getAppResourceBundle(
            Enumeration requestLocaleList) {
        Locale selectLocale =
                selectLocaleToBeUsed(requestLocaleList);
        return ResourceBundle.getBundle(APPLICATION_RESOURCE,
                                        selectLocale);
    }

    /**
     * Get Application resource based on the mail locale.
     * @return ResourceBundle   Resource Bundle for E-mail
     */
    public static ResourceBundle getAppResourceBundleDependMail() {
        // The e-mail language is read from SettingsDAO on every call, so a changed setting applies
        // at once.
        return ResourceBundle.getBundle(APPLICATION_RESOURCE, getMailLanguageLocale());
    }

    /**
     * Get Message resource based on the request locale.
     * @param requestLocaleList Locale List(HttpServletRequest.getLocales)
     * @return ResourceBundle Resource Bundle
     */
    public static ResourceBundle getMsgResourceBundle(
            Enumeration requestLocaleList) {
        Locale selectLocale =
                selectLocaleToBeUsed(requestLocaleList);
        return ResourceBundle.getBundle(MESSAGE_RESOURCE,
                                        selectLocale);
    }

    /**
     * Get Log message resource based on the request locale.
     * @param requestLocaleList Locale List(HttpServletRequest.getLocales)
     * @return ResourceBundle Resource Bundle
     */
    public static ResourceBundle getLogResourceBundle(
            Enumeration requestLocaleList) {
        Locale selectLocale =
                selectLocaleToBeUsed(requestLocaleList);
        return ResourceBundle.getBundle(LOG_RESOURCE,
                                        selectLocale);
    }

    /**
     * Get Message resource based on the mail locale.
     * @return ResourceBundle   Resource Bundle for E-mail
     */
    public static ResourceBundle getMailResourceBundle() {
        return ResourceBundle.getBundle(MAIL_RESOURCE, getMailLanguageLocale());
    }

    /**
     * get mail language map
     * @return  HashMap
     */
    public static HashMap getMailLangMap() {
        // This returns the shared map itself, so any change by a caller is seen everywhere.
        return mailLangMap;
    }


    /**
     * Get CustomDateFormat Instance based on the request locale.
     * @param style      style
     * @param requestLocaleList Locale List(HttpServletRequest.getLocales)
     * @return CustomDateFormat Instance  DateFormat Instance
     */
    public static CustomDateFormat getSimpleDateFormat(int style,
            Enumeration requestLocaleList) {
        Locale selectLocale =
                selectLocaleToBeUsed(requestLocaleList);
        // The cast relies on getDateInstance returning a SimpleDateFormat, as the JDK's built-in
        // locale data does.
        return new CustomDateFormat((SimpleDateFormat)DateFormat.getDateInstance(
                style, selectLocale));
    }

    /**
     * Get SimpleDateFormat Instance and setParse with time zone.
     * @param style      style
     * @param requestLocaleList Locale List(HttpServletRequest.getLocales)
     * @param timeZone   timeZone
     * @return CustomDateFormat Instance  DateFormat Instance
     */
    public static CustomDateFormat getSimpleDateFormat(int style,
            Enumeration requestLocaleList, String timeZone) {
        Locale selectLocale =
                selectLocaleToBeUsed(requestLocaleList);
        SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateInstance(
                        style, selectLocale);
        // TimeZone.getTimeZone gives GMT for an unknown ID instead of failing.
        formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
        return new CustomDateFormat(formatter);
    }

    /**
     * Get the SimpleDateFormat using now.
     * Method does not use DateFormat Medium buld "MMM d, yyyy HH:mm:ss".
     * because that can't parse "MMM d, yyyy HH:mm:ss". therefore In this method uses
     * "LocalePattern + HH:mm:ss".
     *    e.g) E.N.   MMM d, yyyy + HH:mm:ss.
     *           J.N.   yyyy/MM/dd + HH:mm:ss.
     *          C.N.   yyyy-M-d + HH:mm:ss.
     * @param requestLocaleList Locale List(HttpServletRequest.getLocales)
     * @param timeZone   timeZone
     * @return CustomDateFormat
     */
    public static CustomDateFormat getDefaultDateFormat(Enumeration requestLocaleList, String timeZone) {
        Locale selectLocale = selectLocaleToBeUsed(requestLocaleList);
        SimpleDateFormat mediumStyleFormatter = (SimpleDateFormat)DateFormat.getDateInstance(
                DateFormat.MEDIUM, selectLocale);

        // For English this gives "MMM d, yyyy HH:mm:ss".
        String formatPattern = mediumStyleFormatter.toPattern() + " HH:mm:ss";

        SimpleDateFormat formatter = new SimpleDateFormat(formatPattern, selectLocale);
        formatter.setTimeZone(TimeZone.getTimeZone(timeZone));

        return new CustomDateFormat(formatter);
    }

    public static NumberFormat getNumberFormat(Enumeration requestLocaleList) {
        Locale selectLocale =
                selectLocaleToBeUsed(requestLocaleList);
        return NumberFormat.getNumberInstance(selectLocale);
    }

    /**
     * get formatted months base on request locale.
     * @param requestLocaleList Locale List(HttpServletRequest.getLocales)
     * @return ArrayList  months
     */
    public static ArrayList getFormattedMonths(Enumeration requestLocaleList) {

        Locale selectLocale = selectLocaleToBeUsed(requestLocaleList);
        String languageCode = selectLocale.getLanguage();

        DateFormatSymbols formatSymbols = new DateFormatSymbols(selectLocale);
        String[] monthNames = formatSymbols.getMonths();

        ArrayList monthNameList = new ArrayList();
        // getMonths returns 13 entries, the last one empty, so only the first 12 are used.
        // Japanese and Chinese get the numbers 1 to 12 instead of names.
        for (int i = 0; i < 12; i++) {
            if (languageCode.equals("ja") || languageCode.equals("zh")) {
                monthNameList.add(Integer.valueOf((i + 1)));
            }
            else {
                monthNameList.add(monthNames[i]);
            }
        }
        return monthNameList;
    }

    /**
     * localeとcharsetの対応マップを保持する
     */
    private static HashMap localeToCharsetMap;

    static {
        // Keys match the supportedLocaleMap keys. zh_SG needs no entry because it is already
        // resolved to zh_CN.
        localeToCharsetMap = new HashMap();
        localeToCharsetMap.put("en", "Shift_JIS");
        localeToCharsetMap.put("ja", "Shift_JIS");
        localeToCharsetMap.put("de", "Shift_JIS");
        localeToCharsetMap.put("fr", "Shift_JIS");
        localeToCharsetMap.put("it", "Shift_JIS");
        localeToCharsetMap.put("es", "Shift_JIS");
        localeToCharsetMap.put("nl", "Shift_JIS");
        localeToCharsetMap.put("pt", "Shift_JIS");
        localeToCharsetMap.put("zh_CN", "GB2312");
    }

    /**
     * userの設定するlocaleに基づき、テキスト読み込み時に用いるcharset名を
     * 取得する。
     * @param requestLocaleList Locale List(HttpServletRequest.getLocales)
     * @return  String  charset名(e.g. Shift_JIS...)
     */
    public static String getTextReadCharsetName(Enumeration requestLocaleList) {
        Locale selectLocale =
                selectLocaleToBeUsed(requestLocaleList);

        // 言語＋国でだけでローカルを識別する
        String charsetName = (String)localeToCharsetMap.get(
                selectLocale.getLanguage() + "_"
                + selectLocale.getCountry()
        );

        // A language-only locale builds a key such as "en_", which misses here and is caught by
        // the next lookup.
        if (charsetName != null) {
            return charsetName;
        }

        // 言語だけでローカルを識別する
        charsetName = (String)localeToCharsetMap.get(
                selectLocale.getLanguage());

        // Every locale selectLocaleToBeUsed can return has an entry, so UTF-8 is reached only if
        // the two maps stop matching.
        if (charsetName != null) {
            return charsetName;
        }

        // 対応文字コードが見つからない場合、デフォルトとしてUTF-8を返す。
        return "UTF-8";
    }

    /**
     * userの設定するlocaleに基づき、対応日付形式のタイプを返す
     * @param requestLocaleList Locale List(HttpServletRequest.getLocales)
     * @return int  JSPの側で対応する日付形式を取り出す
     */
    public static int getDateFormatType(Enumeration requestLocaleList) {
        Locale selectLocale =
                selectLocaleToBeUsed(requestLocaleList);

        String langCode = selectLocale.getLanguage();

        // Only the language decides the format; the country is ignored.
        if (langCode.equals("ja")) {
            return DATETYPE_YYYYMMDD;
        }
        else if (langCode.equals("zh")) {
            return DATETYPE_YYYYMMDD_H;
        }
        else if (langCode.equals("de") ||
                 langCode.equals("fr") ||
                 langCode.equals("it") ||
                 langCode.equals("es") ||
                 langCode.equals("nl") ||
                 langCode.equals("pt")) {
            return DATETYPE_DDMMYYYY;
        }
        else {
            return DATETYPE_MMDDYYYY;
        }
    }

    /**
     * Walks the browser's list in preference order and returns the first supported match. For
     * example, "fr-CA, en" misses on "fr_CA", then hits "fr". The enumeration is consumed, so each
     * call needs a fresh one. An empty or unmatched list gives English.
     */
    private static Locale selectLocaleToBeUsed(Enumeration localeList) {
        while (localeList.hasMoreElements()) {
            Locale requestLocale = (Locale) localeList.nextElement();

            String key = requestLocale.getLanguage()
                         + "_" + requestLocale.getCountry();

            // search using the language(and country) key, first.
            Locale selectLocale = (Locale)supportedLocaleMap.get(key);

            if (selectLocale != null) { // found
                return selectLocale; // return
            }

            // then search using the lanaguage key.
            selectLocale = (Locale)supportedLocaleMap.get(
                    requestLocale.getLanguage());

            if (selectLocale != null) { // found
                return selectLocale; // return
            }
        }

        return (Locale)supportedLocaleMap.get("en");
    }

    private static Locale getMailLanguageLocale() {
        SettingsDAO settingsDao = new SettingsDAO();

        // trim allows surrounding whitespace. A non-numeric value throws NumberFormatException.
        int mailLangValue = Integer.parseInt(settingsDao.getEmailLanguage().trim());
        switch (mailLangValue) {
        case JAPANESE:
            return new Locale("ja", "");
        case ENGLISH:
            return new Locale("en", "");
        case GERMAN:
            return new Locale("de", "");
        case FRENCH:
            return new Locale("fr", "");
        case ITALIAN:
            return new Locale("it", "");
        case SPANISH:
            return new Locale("es", "");
        case DUTCH:
            return new Locale("nl", "");
        case PORTUGUESE:
            return new Locale("pt", "");
        case SIMPLIFIED_CHINESE:
            // Only Chinese carries a country, so the bundle lookup matches the zh_CN resources.
            return new Locale("zh", "CN");
        default:
            return new Locale("en");
        }
    }
}
