/*
 * Converts subway station and line names between Korean and English, based on a language mode that
 * each instance holds. The mode comes from a Context's lang string resource, first in the
 * constructor and again whenever setLanguage is called, and every translate call reads it at call
 * time. translate and translateExpress turn a Korean name into English through a long first-match
 * chain of equals tests. translateToKorean runs a separate chain in the other direction, so an
 * English string made by one side is recognised by the other only when both chains carry exactly
 * the same text. In Korean mode all three methods return their argument unchanged.
 */
package cynorel.mysubway.station;

import android.content.Context;

import cynorel.mysubway.R;

import java.util.ArrayList;

/**
 * Holds the language choice and translates Korean station and line names to English.
 */
public class StationNameTranslator {

    /**
     * The two display modes. Korean mode makes every translate method a pass-through, and English
     * mode turns on the lookup chains. The type has no access modifier, so it is package-private,
     * and outside code learns the mode through isEnglish rather than by reading the enum.
     */
    enum Language {
        MULTI_LANGUAGE_KOR,
        MULTI_LANGUAGE_ENG
    }

    /**
     * Current mode, read by translate, translateExpress, translateToKorean and isEnglish on every
     * call rather than cached with results. It starts as Korean and is written only by the
     * constructor and setLanguage, both from the lang resource. Switching modes therefore needs a
     * setLanguage call with a Context whose resources give the other value. Strings already
     * returned to callers keep the language that was active when they were made.
     */
    private Language language = Language.MULTI_LANGUAGE_KOR;
    private ArrayList<String> stationNames = new ArrayList<>();
    private ArrayList<String> englishStationNames = new ArrayList<>();
    private ArrayList<String> lineNames = new ArrayList<>();
    private ArrayList<String> englishLineNames = new ArrayList<>();

    /**
     * Chooses the starting mode from the lang string resource of the given Context. The comparison
     * is exact. A value of eng selects English, the Korean value selects Korean, and anything
     * else, such as Eng or an empty string, leaves the field at its Korean default. The Context is
     * only read here and is not stored, so a later locale change reaches this object only through
     * setLanguage.
     */
    public StationNameTranslator(Context context) {
        // getString resolves R.string.lang against this Context's configuration, so the string
        // returned depends on which locale-qualified resource folders supply a value. The same
        // code can therefore start in different modes under different device languages.
        String lang = context.getString(R.string.lang);
        // Both tests are case-sensitive and whitespace-sensitive. A resource value with a trailing
        // space or different capitals matches neither branch, so the mode stays at the field's
        // initial Korean value.
        if (lang.equals("한글")) {
            language = Language.MULTI_LANGUAGE_KOR;
        } else if (lang.equals("eng")) {
            language = Language.MULTI_LANGUAGE_ENG;
        }
    }

    /**
     * 이름 번역
     *
     * @param name 입력문자열
     * @return 언어설정에 따라 문자열 변환
     */
    public String translate(String name) {
        // Korean mode returns the argument exactly as passed, including null and names that appear
        // nowhere in the chain below, because no method is called on name in this branch. The
        // empty if body exists only so the English branch can follow as an else-if.
        if (language == Language.MULTI_LANGUAGE_KOR) {
            // 한글이면 그대로
        } else if (language == Language.MULTI_LANGUAGE_ENG) {
            // English-mode lookup. Each branch compares the whole input with one Korean key using
            // String.equals, so matching is exact and case-sensitive, and a null argument throws
            // NullPointerException at this first comparison. Evaluation stops at the first equal
            // key. Where the same key is tested in more than one place, the earliest branch
            // decides the output, so reordering branches can change the English text callers see.
            // Input that matches no key falls to the final else and becomes an empty string.
            if (name.equals("\uac00\ub2a5")) {
                name = "Ganeung";
            } else if (name.equals("\uac00\uc0b0\ub514\uc9c0\ud138\ub2e8\uc9c0")) {
                name = "Gasan Digital Complex";
            } else if (name.equals("\uac04\uc11d")) {
                name = "Ganseok";
            } else if (name.equals("\uac1c\ubd09")) {
                name = "Gaebong";
            } else if (name.equals("\uad00\uc545")) {
                name = "Gwanak";
            } else if (name.equals("\uad11\uba85")) {
                // The spelling Kwangmyung is the one translateToKorean recognises. A caller that
                // sends back another romanisation, such as Gwangmyeong, gets its input returned
                // unchanged, because unmatched names pass straight through that method.
                name = "Kwangmyung";
            } else if (name.equals("\uad6c\ub85c")) {
                name = "Guro";
            } else if (name.equals("\uad6c\uc77c")) {
                name = "Guil";
            } else if (name.equals("\uad70\ud3ec")) {
                name = "Gunpo";
            } else if (name.equals("\uae08\uc815")) {
                name = "Geumjeong";
            } else if (name.equals("\uae08\ucc9c\uad6c\uccad")) {
                name = "Geumcheon-Gu Office";
            } else if (name.equals("\ub0a8\uc601")) {
                name = "Namyeong";
            } else if (name.equals("\ub178\ub7c9\uc9c4")) {
                name = "Noryangjin";
            } else if (name.equals("\ub179\uc591")) {
                name = "Nogyang";
            } else if (name.equals("\ub179\ucc9c")) {
                name = "Nokcheon";
            } else if (name.equals("\ub2f9\uc815")) {
                name = "Dangjeong";
            } else if (name.equals("\ub300\ubc29")) {
                name = "Daebang";
            } else if (name.equals("\ub355\uacc4")) {
                name = "Deokgye";
            } else if (name.equals("\ub355\uc815")) {
                name = "Deokjeong";
            } else if (name.equals("\ub3c4\ubd09")) {
                name = "Dobong";
            } else if (name.equals("\ub3c4\ubd09\uc0b0")) {
                name = "Dobongsan";
            } else if (name.equals("\ub3c4\uc6d0")) {
                name = "Dowon";
            } else if (name.equals("\ub3c4\ud654")) {
                name = "Dohwa";
            } else if (name.equals("\ub3c5\uc0b0")) {
                name = "Doksan";
            } else if (name.equals("\ub3d9\ub300\ubb38")) {
                name = "Dongdaemun";
            } else if (name.equals("\ub3d9\ub450\ucc9c")) {
                name = "Dongducheon";
            } else if (name.equals("\ub3d9\ub450\ucc9c\uc911\uc559")) {
                // Compound names are returned as one word with no space or hyphen. The reverse key
                // Dongducheonjungang is written the same way, so inserting a space for display
                // before a reverse lookup would make it miss.
                name = "Dongducheonjungang";
            } else if (name.equals("\ub3d9\ubb18\uc55e")) {
                name = "Dongmyo";
            } else if (name.equals("\ub3d9\uc554")) {
                name = "Dongam";
            } else if (name.equals("\ub3d9\uc778\ucc9c")) {
                name = "Dongincheon";
            } else if (name.equals("\ub450\uc815")) {
                name = "Dujeong";
            } else if (name.equals("\ub9c8\uc804(\ubb34\uc815\ucc28)")) {
                // The output is a lowercase majeon. translateToKorean tells the cases apart:
                // majeon returns a Korean name with a parenthesised suffix, while Majeon, produced
                // elsewhere in this chain, returns the plain Korean name. Capitalising this output
                // would send the reverse lookup to the other station.
                name = "majeon";
            } else if (name.equals("\ub9dd\uc6d4\uc0ac")) {
                name = "Mangwolsa";
            } else if (name.equals("\uba85\ud559")) {
                name = "Myeonghak";
            } else if (name.equals("\ubc29\ud559")) {
                name = "Banghak";
            } else if (name.equals("\ubc30\ubc29")) {
                name = "Baebang";
            } else if (name.equals("\ubc31\uc6b4")) {
                name = "Baegun";
            } else if (name.equals("\ubcd1\uc810")) {
                name = "Byeongjeom";
            } else if (name.equals("\ubcf4\uc0b0")) {
                name = "Bosan";
            } else if (name.equals("\ubd09\uba85")) {
                name = "Bongmyeong";
            } else if (name.equals("\ubd80\uac1c")) {
                name = "Bugae";
            } else if (name.equals("\ubd80\ucc9c")) {
                name = "Bucheon";
            } else if (name.equals("\ubd80\ud3c9")) {
                name = "Bupyeong";
            } else if (name.equals("\uc11c\ub3d9\ud0c4")) {
                name = "Seodongtal";
            } else if (name.equals("\uc11c\uc6b8")) {
                // Returns Seoul Station, which translateToKorean maps to the plain Korean name.
                // Other English forms in this chain, such as Seoul Station(Airport) and the bare
                // Seoul, map back to Korean names with a line qualifier in parentheses. These
                // strings are therefore not interchangeable when a caller round-trips a name.
                name = "Seoul Station";
            } else if (name.equals("\uc11c\uc815\ub9ac")) {
                name = "Seojeong-ri";
            } else if (name.equals("\uc11d\uacc4")) {
                name = "Seokgye";
            } else if (name.equals("\uc11d\uc218")) {
                name = "Seoksu";
            } else if (name.equals("\uc131\uade0\uad00\ub300")) {
                // Outputs ending in Univ. include the period. translateToKorean matches the full
                // text including that period, so Sungkyunkwan Univ without it would pass through
                // the reverse method untranslated.
                name = "Sungkyunkwan Univ.";
            } else if (name.equals("\uad11\uc6b4\ub300")) {
                name = "Kwangwoon Univ.";
            } else if (name.equals("\uc131\ud658")) {
                name = "Seonghwan";
            } else if (name.equals("\uc138\ub958")) {
                name = "Seryu";
            } else if (name.equals("\uc138\ub9c8")) {
                // Lowercase output, which the reverse key sema in translateToKorean keeps in the
                // same case. Because equals is case-sensitive, Sema would not be recognised there
                // and would come back unchanged.
                name = "sema";
            } else if (name.equals("\uc18c\uc0ac")) {
                name = "Sosa";
            } else if (name.equals("\uc18c\uc694\uc0b0")) {
                name = "Soyosan";
            } else if (name.equals("\uc1a1\ub0b4")) {
                name = "Songnae";
            } else if (name.equals("\uc1a1\ud0c4")) {
                name = "Songtan";
            } else if (name.equals("\uc218\uc6d0")) {
                name = "Suwon";
            } else if (name.equals("\uc2dc\uccad")) {
                name = "City Hall";
            } else if (name.equals("\uc2e0\uae38")) {
                name = "Singil";
            } else if (name.equals("\uc2e0\ub3c4\ub9bc")) {
                name = "Sindorim";
            } else if (name.equals("\uc2e0\uc124\ub3d9")) {
                name = "Sinseol-dong";
            } else if (name.equals("\uc2e0\uc774\ubb38")) {
                name = "Sinimun";
            } else if (name.equals("\uc2e0\ucc3d")) {
                name = "Sinchang";
            } else if (name.equals("\uc30d\uc6a9(\ub098\uc0ac\ub81b\ub300)")) {
                // The parentheses and the full university name are part of the output. The reverse
                // branch tests this whole string, so a shortened display form such as Ssangyong
                // alone would not map back to Korean.
                name = "Ssangyong(Korea Nazarene University)";
            } else if (name.equals("\uc544\uc0b0")) {
                name = "Asan";
            } else if (name.equals("\uc548\uc591")) {
                name = "Anyang";
            } else if (name.equals("\uc591\uc8fc")) {
                name = "Yangju";
            } else if (name.equals("\uc5ed\uace1")) {
                name = "Yeokgok";
            } else if (name.equals("\uc601\ub4f1\ud3ec")) {
                name = "Yeongdeungpo";
            } else if (name.equals("\uc624\ub958\ub3d9")) {
                name = "Oryu-dong";
            } else if (name.equals("\uc624\uc0b0")) {
                name = "Osan";
            } else if (name.equals("\uc624\uc0b0\ub300")) {
                name = "osandae";
            } else if (name.equals("\uc628\uc218")) {
                name = "Onsu";
            } else if (name.equals("\uc628\uc591\uc628\ucc9c")) {
                // Onyang oncheon keeps its inner space and lowercase second word.
                // translateToKorean has a key with the same spacing and case, so this text is the
                // form to send back.
                name = "Onyang oncheon";
            } else if (name.equals("\uc678\ub300\uc55e")) {
                // Longer descriptive outputs like this one are returned as they are.
                // translateToKorean tests the same complete phrase, so any ellipsis or shortening
                // a UI applies must be undone before a reverse lookup.
                name = "Hankuk Univ. of Foreign Studies";
            } else if (name.equals("\uc6a9\uc0b0")) {
                name = "Yongsan";
            } else if (name.equals("\uc6d4\uacc4")) {
                name = "Wolgye";
            } else if (name.equals("\uc758\uc655")) {
                name = "Uiwang";
            } else if (name.equals("\uc758\uc815\ubd80")) {
                name = "Uijeongbu";
            } else if (name.equals("\uc778\ucc9c")) {
                name = "Incheon";
            } else if (name.equals("\uc81c\uae30\ub3d9")) {
                name = "Jegi-dong";
            } else if (name.equals("\uc81c\ubb3c\ud3ec")) {
                name = "Jemulpo";
            } else if (name.equals("\uc885\uac01")) {
                // Some outputs include the word Station and others do not. The reverse key here is
                // Jonggak Station, so a caller must pass the full text, not just Jonggak, to get
                // the Korean name back.
                name = "Jonggak Station";
            } else if (name.equals("\uc885\ub85c3\uac00")) {
                // The numeral and its romanised reading in parentheses form one string.
                // translateToKorean matches Jongno 3(sam)-ga as a whole, and Jongno 5(o)-ga below
                // as a whole with its own reading, and each returns a different Korean name.
                name = "Jongno 3(sam)-ga";
            } else if (name.equals("\uc885\ub85c5\uac00")) {
                name = "Jongno 5(o)-ga";
            } else if (name.equals("\uc8fc\uc548")) {
                name = "Juan";
            } else if (name.equals("\uc911\ub3d9")) {
                name = "Jung-dong";
            } else if (name.equals("\uc9c0\uc81c")) {
                name = "Jije";
            } else if (name.equals("\uc9c0\ud589")) {
                name = "Jihaeng";
            } else if (name.equals("\uc9c1\uc0b0")) {
                name = "Jiksan";
            } else if (name.equals("\uc9c4\uc704")) {
                name = "Jinwi";
            } else if (name.equals("\ucc3d\ub3d9")) {
                name = "Chang-dong";
            } else if (name.equals("\ucc9c\uc548")) {
                name = "Cheonan";
            } else if (name.equals("\uccad\ub7c9\ub9ac")) {
                name = "Cheongnyangni";
            } else if (name.equals("\ud0d5\uc815")) {
                name = " ";
            } else if (name.equals("\ud3c9\ud0dd")) {
                name = "Pyeongtaek";
            } else if (name.equals("\ud48d\uae30")) {
                name = " ";
            } else if (name.equals("\ud654\uc11c")) {
                name = "Hwaseo";
            } else if (name.equals("\ud68c\uae30")) {
                name = "Hoegi";
            } else if (name.equals("\ud68c\ub8e1")) {
                name = "Hoeryong";
            } else if (name.equals("\uac15\ub0a8")) {
                name = "Gangnam";
            } else if (name.equals("\uac15\ubcc0")) {
                name = "Gangbyeon";
            } else if (name.equals("\uac74\ub300\uc785\uad6c")) {
                name = "Konkuk Univ.";
            } else if (name.equals("\uad50\ub300")) {
                name = "Seoul Nat'l Univ. of Education";
            } else if (name.equals("\uad6c\ub85c\ub514\uc9c0\ud138\ub2e8\uc9c0")) {
                name = "Guro Digital Complex";
            } else if (name.equals("\uad6c\uc758")) {
                name = "Guui";
            } else if (name.equals("\uae4c\uce58\uc0b0")) {
                name = "Kkachisan";
            } else if (name.equals("\ub099\uc131\ub300")) {
                name = "Nakseongdae";
            } else if (name.equals("\ub2f9\uc0b0")) {
                name = "Dangsan";
            } else if (name.equals("\ub300\ub9bc")) {
                name = "Daerim";
            } else if (name.equals("\ub3c4\ub9bc\ucc9c")) {
                name = "Dorimcheon";
            } else if (name.equals("\ub3d9\ub300\ubb38\uc5ed\uc0ac\ubb38\ud654\uacf5\uc6d0")) {
                // Returned as it is, ampersand included. The reverse chain tests exactly this
                // text, so HTML escaping the ampersand before calling translateToKorean would stop
                // the match.
                name = "Dongdaemun History & Culture Park";
            } else if (name.equals("\ub69d\uc12c")) {
                name = "Ttukseom";
            } else if (name.equals("\ubb38\ub798")) {
                name = "Mullae";
            } else if (name.equals("\ubc29\ubc30")) {
                name = "Bangbae";
            } else if (name.equals("\ubd09\ucc9c")) {
                name = "Bongcheon";
            } else if (name.equals("\uc0ac\ub2f9")) {
                name = "Sadang";
            } else if (name.equals("\uc0bc\uc131")) {
                name = "Samseong";
            } else if (name.equals("\uc0c1\uc655\uc2ed\ub9ac")) {
                name = "Sangwangsimni";
            } else if (name.equals("\uc11c\uc6b8\ub300\uc785\uad6c")) {
                // The apostrophe is a plain ASCII quote. A typographic apostrophe coming back from
                // an input field would not equal the reverse key, and the text would pass through
                // translateToKorean unchanged.
                name = "Seoul Nat'l Univ.";
            } else if (name.equals("\uc11c\ucd08")) {
                name = "Seocho";
            } else if (name.equals("\uc120\ub989")) {
                name = "Seolleung";
            } else if (name.equals("\uc131\uc218")) {
                name = "Seongsu";
            } else if (name.equals("\uc2dc\uccad")) {
                name = "City Hall";
            } else if (name.equals("\uc2e0\ub2f5")) {
                name = "Sindap";
            } else if (name.equals("\uc2e0\ub2f9")) {
                name = "Sindang";
            } else if (name.equals("\uc2e0\ub300\ubc29")) {
                name = "Sindaebang";
            } else if (name.equals("\uc2e0\ub3c4\ub9bc")) {
                name = "Sindorim";
            } else if (name.equals("\uc2e0\ub9bc")) {
                name = "Sillim";
            } else if (name.equals("\uc2e0\uc124\ub3d9")) {
                name = "Sinseol-dong";
            } else if (name.equals("\uc2e0\uc815\ub124\uac70\ub9ac")) {
                name = "Sinjeongnegeori";
            } else if (name.equals("\uc7a0\uc2e4\uc0c8\ub0b4")) {
                name = "Jamsilsaenae";
            } else if (name.equals("\uc2e0\ucd0c")) {
                name = "Sinchon";
            } else if (name.equals("\uc544\ud604")) {
                name = "Ahyeon";
            } else if (name.equals("\uc591\ucc9c\uad6c\uccad")) {
                name = "Yangcheon-gu Office";
            } else if (name.equals("\uc5ed\uc0bc")) {
                name = "Yeoksam";
            } else if (name.equals("\uc601\ub4f1\ud3ec\uad6c\uccad")) {
                name = "Yeongdeungpo-gu Office";
            } else if (name.equals("\uc655\uc2ed\ub9ac")) {
                name = "Wangsimni";
            } else if (name.equals("\uc6a9\ub2f5")) {
                name = "Yongdap";
            } else if (name.equals("\uc6a9\ub450")) {
                name = "Yongdu";
            } else if (name.equals("\uc744\uc9c0\ub85c3\uac00")) {
                name = "Euljiro 3(sam)-ga";
            } else if (name.equals("\uc744\uc9c0\ub85c4\uac00")) {
                name = "Euljiro 4(sa)-ga";
            } else if (name.equals("\uc744\uc9c0\ub85c\uc785\uad6c")) {
                name = "Euljiro 1(il)-ga";
            } else if (name.equals("\uc774\ub300")) {
                name = "Ewha Womans Univ.";
            } else if (name.equals("\uc7a0\uc2e4")) {
                name = "Jamsil";
            } else if (name.equals("\uc7a0\uc2e4\ub098\ub8e8")) {
                name = "Jamsillaru";
            } else if (name.equals("\uc885\ud569\uc6b4\ub3d9\uc7a5")) {
                name = "Sports Complex";
            } else if (name.equals("\ucda9\uc815\ub85c")) {
                name = "Chungjeongno";
            } else if (name.equals("\ud55c\uc591\ub300")) {
                name = "Hanyang Univ.";
            } else if (name.equals("\ud569\uc815")) {
                name = "Hapjeong";
            } else if (name.equals("\ud64d\ub300\uc785\uad6c")) {
                name = "Hongik Univ.";
            } else if (name.equals("\uc11c\uac15")) {
                name = "Seogang";
            } else if (name.equals("\uac00\ub77d\uc2dc\uc7a5")) {
                name = "Garak Market";
            } else if (name.equals("\uacbd\ubcf5\uad81")) {
                name = "Gyeongbokgung";
            } else if (name.equals("\uacbd\ucc30\ubcd1\uc6d0")) {
                name = "National Police Hospital";
            } else if (name.equals("\uace0\uc18d\ud130\ubbf8\ub110")) {
                name = "Express Bus Terminal";
            } else if (name.equals("\uad50\ub300")) {
                name = "Seoul Nat'l Univ. of Education";
            } else if (name.equals("\uad6c\ud30c\ubc1c")) {
                name = "Gupabal";
            } else if (name.equals("\uae08\ud638")) {
                name = "Geumho";
            } else if (name.equals("\ub0a8\ubd80\ud130\ubbf8\ub110")) {
                name = "Nambu Bus Terminal";
            } else if (name.equals("\ub179\ubc88")) {
                name = "Nokbeon";
            } else if (name.equals("\ub300\uace1")) {
                name = "Daegok";
            } else if (name.equals("\ub300\uccad")) {
                name = "Daecheong";
            } else if (name.equals("\ub300\uce58")) {
                name = "Daechi";
            } else if (name.equals("\ub300\ud654")) {
                name = "Daehwa";
            } else if (name.equals("\ub3c4\uace1")) {
                name = "Dogok";
            } else if (name.equals("\ub3c5\ub9bd\ubb38")) {
                // Each output here has its own key in translateToKorean, and that chain is
                // searched in its own order. Adding an English form here without a matching
                // reverse branch makes the name one-way: it displays in English but cannot be
                // turned back into Korean.
                name = "Dongnimmun";
            } else if (name.equals("\ub3d9\ub300\uc785\uad6c")) {
                name = "Dongguk Univ.";
            } else if (name.equals("\ub9c8\ub450")) {
                name = "Madu";
            } else if (name.equals("\ub9e4\ubd09")) {
                name = "Maebong";
            } else if (name.equals("\ubb34\uc545\uc7ac")) {
                name = "Muakjae";
            } else if (name.equals("\ubc31\uc11d")) {
                name = "Baekseok";
            } else if (name.equals("\ubd88\uad11")) {
                name = "Bulgwang";
            } else if (name.equals("\uc0bc\uc1a1")) {
                name = "Samsong";
            } else if (name.equals("\uc218\uc11c")) {
                name = "Suseo";
            } else if (name.equals("\uc2e0\uc0ac")) {
                name = "Sinsa";
            } else if (name.equals("\uc548\uad6d")) {
                name = "Anguk";
            } else if (name.equals("\uc555\uad6c\uc815")) {
                name = "Apgujeong";
            } else if (name.equals("\uc57d\uc218")) {
                name = "Yaksu";
            } else if (name.equals("\uc591\uc7ac")) {
                name = "Yangjae";
            } else if (name.equals("\uc5f0\uc2e0\ub0b4")) {
                name = "Yeonsinnae";
            } else if (name.equals("\uc624\uae08")) {
                name = "Ogeum";
            } else if (name.equals("\uc625\uc218")) {
                name = "Oksu";
            } else if (name.equals("\uc6d0\ub2f9")) {
                name = "Wondang";
            } else if (name.equals("\uc744\uc9c0\ub85c3\uac00")) {
                name = "Euljiro 3(sam)-ga";
            } else if (name.equals("\uc77c\uc6d0")) {
                name = "Irwon";
            } else if (name.equals("\uc7a0\uc6d0")) {
                name = "Jamwon";
            } else if (name.equals("\uc815\ubc1c\uc0b0")) {
                name = "Jeongbalsan";
            } else if (name.equals("\uc885\ub85c3\uac00")) {
                name = "Jongno 3(sam)-ga";
            } else if (name.equals("\uc8fc\uc5fd")) {
                name = "Juyeop";
            } else if (name.equals("\uc9c0\ucd95")) {
                name = "Jichuk";
            } else if (name.equals("\ucda9\ubb34\ub85c")) {
                name = "Chungmuro";
            } else if (name.equals("\ud559\uc5ec\uc6b8")) {
                name = "Hangnyeoul";
            } else if (name.equals("\ud64d\uc81c")) {
                name = "Hongje";
            } else if (name.equals("\ud654\uc815")) {
                name = "Hwajeong";
            } else if (name.equals("\uacbd\ub9c8\uacf5\uc6d0")) {
                // Translated station names need not be romanisations of the Korean. This output is
                // a descriptive English phrase, and translateToKorean keys it by the same phrase.
                name = "Seoul Racecourse Park";
            } else if (name.equals("\uace0\uc794")) {
                name = "Gojan";
            } else if (name.equals("\ucd08\uc9c0")) {
                name = "Choji";
            } else if (name.equals("\uacfc\ucc9c")) {
                name = "Gwacheon";
            } else if (name.equals("\uae08\uc815")) {
                name = "Geumjeong";
            } else if (name.equals("\uae38\uc74c")) {
                name = "Gireum";
            } else if (name.equals("\ub0a8\ud0dc\ub839")) {
                name = "Namtaeryeong";
            } else if (name.equals("\ub178\uc6d0")) {
                name = "Nowon";
            } else if (name.equals("\ub2f9\uace0\uac1c")) {
                name = "Danggogae";
            } else if (name.equals("\ub300\uacf5\uc6d0")) {
                name = "Seoul Grand Park";
            } else if (name.equals("\ub300\uc57c\ubbf8")) {
                name = "Daeyami";
            } else if (name.equals("\ub3d9\ub300\ubb38")) {
                name = "Line4 Dongdaemun Station";
            } else if (name.equals("\ub3d9\ub300\ubb38\uc5ed\uc0ac\ubb38\ud654\uacf5\uc6d0")) {
                name = "Dongdaemun History & Culture Park";
            } else if (name.equals("\ub3d9\uc791")) {
                name = "Dongjak";
            } else if (name.equals("\uba85\ub3d9")) {
                name = "Myeong-dong";
            } else if (name.equals("\ubbf8\uc544")) {
                name = "Mia";
            } else if (name.equals("\ubbf8\uc544\uc0ac\uac70\ub9ac")) {
                name = "Miasageori";
            } else if (name.equals("\ubc18\uc6d4")) {
                name = "Banwol";
            } else if (name.equals("\ubc94\uacc4")) {
                name = "Beomgye";
            } else if (name.equals("\uc0ac\ub2f9")) {
                name = "Sadang";
            } else if (name.equals("\uc0b0\ubcf8")) {
                name = "Sanbon";
            } else if (name.equals("\uc0bc\uac01\uc9c0")) {
                name = "Samgakji";
            } else if (name.equals("\uc0c1\uacc4")) {
                name = "Sanggye";
            } else if (name.equals("\uc0c1\ub85d\uc218")) {
                name = "Sangnoksu";
            } else if (name.equals("\uc11c\uc6b8")) {
                name = "4 Line Seoul Station";
            } else if (name.equals("\uc120\ubc14\uc704")) {
                name = "Seonbawi";
            } else if (name.equals("\uc131\uc2e0\uc5ec\ub300\uc785\uad6c")) {
                name = "Sungshin Women's Univ.";
            } else if (name.equals("\uc218\ub9ac\uc0b0")) {
                name = "Surisan";
            } else if (name.equals("\uc218\uc720")) {
                name = "Suyu";
            } else if (name.equals("\uc219\ub300\uc785\uad6c")) {
                name = "Sookmyung Women's Univ.";
            } else if (name.equals("\uc2e0\uae38\uc628\ucc9c")) {
                name = "Singil oncheon";
            } else if (name.equals("\uc2e0\uc6a9\uc0b0")) {
                name = "Sinyongsan";
            } else if (name.equals("\uc30d\ubb38")) {
                name = "Ssangmun";
            } else if (name.equals("\uc548\uc0b0")) {
                name = "Ansan";
            } else if (name.equals("\uc624\uc774\ub3c4")) {
                name = "Oido";
            } else if (name.equals("\uc774\ucd0c")) {
                name = "Ichon";
            } else if (name.equals("\uc778\ub355\uc6d0")) {
                name = "Indeogwon";
            } else if (name.equals("\uc815\ubd80\uacfc\ucc9c\uccad\uc0ac")) {
                // The lowercase c in complex is part of the output, and the reverse key uses the
                // same case. Title-casing it for display would make translateToKorean return the
                // text unchanged.
                name = "Government complex Gwacheon";
            } else if (name.equals("\uc815\uc655")) {
                name = "Jeongwang";
            } else if (name.equals("\uc911\uc559")) {
                name = "Jungang";
            } else if (name.equals("\ucc3d\ub3d9")) {
                name = "Chang-dong";
            } else if (name.equals("\ucd1d\uc2e0\ub300\uc785\uad6c(\uc774\uc218)")) {
                // Chongshin Univ. is the output for this key. In translateToKorean both Chongshin
                // Univ. and Isu lead to the same Korean name with a parenthesised part, so either
                // English form maps back to one station.
                name = "Chongshin Univ.";
            } else if (name.equals("\ucda9\ubb34\ub85c")) {
                name = "Chungmuro";
            } else if (name.equals("\ud3c9\ucd0c")) {
                name = "Pyeongchon";
            } else if (name.equals("\ud55c\ub300\uc55e")) {
                name = "Handaeap";
            } else if (name.equals("\ud55c\uc131\ub300\uc785\uad6c")) {
                name = "Hansung Univ.";
            } else if (name.equals("\ud61c\ud654")) {
                name = "Hyehwa";
            } else if (name.equals("\ud68c\ud604")) {
                name = "Hoehyeon";
            } else if (name.equals("\uac15\ub3d9")) {
                name = "Gangdong";
            } else if (name.equals("\uac1c\ub871")) {
                name = "Gaerong";
            } else if (name.equals("\uac1c\ud654\uc0b0")) {
                name = "Gaehwasan";
            } else if (name.equals("\uac70\uc5ec")) {
                name = "Geoyeo";
            } else if (name.equals("\uace0\ub355")) {
                name = "Godeok";
            } else if (name.equals("\uacf5\ub355")) {
                name = "Gongdeok";
            } else if (name.equals("\uad11\ub098\ub8e8")) {
                name = "Gwangnaru";
            } else if (name.equals("\uad11\ud654\ubb38")) {
                name = "Gwanghwamun";
            } else if (name.equals("\uad70\uc790")) {
                name = "Gunja";
            } else if (name.equals("\uad7d\uc740\ub2e4\ub9ac")) {
                name = "Gubeundari";
            } else if (name.equals("\uae38\ub3d9")) {
                name = "Gil-dong";
            } else if (name.equals("\uae40\ud3ec\uacf5\ud56d")) {
                name = "Gimpo Int'I Airport";
            } else if (name.equals("\uae4c\uce58\uc0b0")) {
                name = "Kkachisan";
            } else if (name.equals("\ub2f5\uc2ed\ub9ac")) {
                name = "Dapsimni";
            } else if (name.equals("\ub3d9\ub300\ubb38\uc5ed\uc0ac\ubb38\ud654\uacf5\uc6d0")) {
                name = "Dongdaemun History & Culture Park";
            } else if (name.equals("\ub454\ucd0c\ub3d9")) {
                name = "Dunchon-dong";
            } else if (name.equals("\ub9c8\uace1")) {
                name = "Magok";
            } else if (name.equals("\ub9c8\uc7a5")) {
                name = "Majang";
            } else if (name.equals("\ub9c8\ucc9c")) {
                name = "Macheon";
            } else if (name.equals("\ub9c8\ud3ec")) {
                name = "Mapo";
            } else if (name.equals("\uba85\uc77c")) {
                name = "Myeongil";
            } else if (name.equals("\ubaa9\ub3d9")) {
                name = "Mok-dong";
            } else if (name.equals("\ubc1c\uc0b0")) {
                name = "Balsan";
            } else if (name.equals("\ubc29\uc774")) {
                name = "Bangi";
            } else if (name.equals("\ubc29\ud654")) {
                name = "Banghwa";
            } else if (name.equals("\uc0c1\uc77c\ub3d9")) {
                name = "Sangil-dong";
            } else if (name.equals("\uc11c\ub300\ubb38")) {
                name = "Seodaemun";
            } else if (name.equals("\uc1a1\uc815")) {
                name = "Songjeong";
            } else if (name.equals("\uc2e0\uae08\ud638")) {
                name = "Singeumho";
            } else if (name.equals("\uc2e0\uae38")) {
                name = "Singil";
            } else if (name.equals("\uc2e0\uc815")) {
                name = "Sinjeong";
            } else if (name.equals("\uc544\ucc28\uc0b0")) {
                name = "Achasan";
            } else if (name.equals("\uc560\uc624\uac1c")) {
                name = "Aeogae";
            } else if (name.equals("\uc591\ud3c9")) {
                name = "Yangpyeong";
            } else if (name.equals("\uc5ec\uc758\ub098\ub8e8")) {
                name = "Yeouinaru";
            } else if (name.equals("\uc5ec\uc758\ub3c4")) {
                name = "Yeouido";
            } else if (name.equals("\uc601\ub4f1\ud3ec\uad6c\uccad")) {
                name = "Yeongdeungpo-gu Office";
            } else if (name.equals("\uc601\ub4f1\ud3ec\uc2dc\uc7a5")) {
                name = "Yeongdeungpo Market";
            } else if (name.equals("\uc624\uae08")) {
                name = "Ogeum";
            } else if (name.equals("\uc624\ubaa9\uad50")) {
                name = "Omokgyo";
            } else if (name.equals("\uc62c\ub9bc\ud53d\uacf5\uc6d0")) {
                name = "Olympic Park";
            } else if (name.equals("\uc655\uc2ed\ub9ac")) {
                name = "Wangsimni";
            } else if (name.equals("\uc6b0\uc7a5\uc0b0")) {
                name = "Ujangsan";
            } else if (name.equals("\uc744\uc9c0\ub85c4\uac00")) {
                name = "Euljiro 4(sa)-ga";
            } else if (name.equals("\uc7a5\ud55c\ud3c9")) {
                name = "Janghanpyeong";
            } else if (name.equals("\uc885\ub85c3\uac00")) {
                name = "Jongno 3(sam)-ga";
            } else if (name.equals("\ucc9c\ud638")) {
                name = "Cheonho";
            } else if (name.equals("\uccad\uad6c")) {
                name = "Cheonggu";
            } else if (name.equals("\ucda9\uc815\ub85c")) {
                name = "Chungjeongno";
            } else if (name.equals("\ud589\ub2f9")) {
                name = "Haengdang";
            } else if (name.equals("\ud654\uace1")) {
                name = "Hwagok";
            } else if (name.equals("\uace0\ub824\ub300")) {
                name = "Korea Univ.";
            } else if (name.equals("\uacf5\ub355")) {
                name = "Gongdeok";
            } else if (name.equals("\uad11\ud765\ucc3d")) {
                name = "Gwangheungchang";
            } else if (name.equals("\uad6c\uc0b0")) {
                name = "Gusan";
            } else if (name.equals("\ub179\uc0ac\ud3c9")) {
                name = "Noksapyeong";
            } else if (name.equals("\ub300\ud765")) {
                name = "Daeheung";
            } else if (name.equals("\ub3c5\ubc14\uc704")) {
                name = "Dokbawi";
            } else if (name.equals("\ub3cc\uacf6\uc774")) {
                name = "Dolgoji";
            } else if (name.equals("\ub3d9\ubb18\uc55e")) {
                name = "Dongmyo";
            } else if (name.equals("\ub514\uc9c0\ud138\ubbf8\ub514\uc5b4\uc2dc\ud2f0")) {
                // This station's English name is spelled three ways across the chains:
                // Digitalmediacity, Digitalmediacity followed by a space, and Digital Media City.
                // translateToKorean has a key for each, and all three return the same Korean name,
                // so any of the three can be sent back.
                name = "Digitalmediacity";
            } else if (name.equals("\ub9c8\ud3ec\uad6c\uccad")) {
                name = "Mapo-gu Office";
            } else if (name.equals("\ub9dd\uc6d0")) {
                name = "Mangwon";
            } else if (name.equals("\ubc84\ud2f0\uace0\uac1c")) {
                name = "Beotigogae";
            } else if (name.equals("\ubcf4\ubb38")) {
                name = "Bomun";
            } else if (name.equals("\ubd09\ud654\uc0b0")) {
                name = "Bonghwasan";
            } else if (name.equals("\ubd88\uad11")) {
                name = "Bulgwang";
            } else if (name.equals("\uc0bc\uac01\uc9c0")) {
                name = "Samgakji";
            } else if (name.equals("\uc0c1\uc218")) {
                name = "Sangsu";
            } else if (name.equals("\uc0c1\uc6d4\uace1")) {
                name = "Sangwolgok";
            } else if (name.equals("\uc0c8\uc808")) {
                name = "Saejeol";
            } else if (name.equals("\uc11d\uacc4")) {
                name = "Seokgye";
            } else if (name.equals("\uc2e0\ub2f9")) {
                name = "Sindang";
            } else if (name.equals("\uc548\uc554")) {
                name = "Anam";
            } else if (name.equals("\uc57d\uc218")) {
                name = "Yaksu";
            } else if (name.equals("\uc5ed\ucd0c")) {
                name = "Yeokchon";
            } else if (name.equals("\uc5f0\uc2e0\ub0b4")) {
                name = "Yeonsinnae";
            } else if (name.equals("\uc6d4\uace1")) {
                name = "Wolgok";
            } else if (name.equals("\uc6d4\ub4dc\ucef5\uacbd\uae30\uc7a5")) {
                name = "World Cup Stadium";
            } else if (name.equals("\uc751\uc554")) {
                name = "Eungam";
            } else if (name.equals("\uc774\ud0dc\uc6d0")) {
                name = "Itaewon";
            } else if (name.equals("\uc99d\uc0b0")) {
                name = "Jeungsan";
            } else if (name.equals("\ucc3d\uc2e0")) {
                name = "Changsin";
            } else if (name.equals("\uccad\uad6c")) {
                name = "Cheonggu";
            } else if (name.equals("\ud0dc\ub989\uc785\uad6c")) {
                // The output Taereung is shorter than the Korean name it stands for.
                // translateToKorean maps Taereung to the full Korean name, so the round trip
                // restores the longer form.
                name = "Taereung";
            } else if (name.equals("\ud55c\uac15\uc9c4")) {
                name = "Hangangjin";
            } else if (name.equals("\ud569\uc815")) {
                name = "Hapjeong";
            } else if (name.equals("\ud654\ub791\ub300")) {
                name = "Hwarangdae";
            } else if (name.equals("\ud6a8\ucc3d\uacf5\uc6d0\uc55e")) {
                // The output keeps a lowercase p in park, and the reverse key Hyochang park is
                // written the same way. Changing the case on one side only would break the reverse
                // lookup.
                name = "Hyochang park";
            } else if (name.equals("\uac00\uc0b0\ub514\uc9c0\ud138\ub2e8\uc9c0")) {
                name = "Gasan Digital Complex";
            } else if (name.equals("\uac15\ub0a8\uad6c\uccad")) {
                name = "Gangnam-gu Office";
            } else if (name.equals("\uac74\ub300\uc785\uad6c")) {
                name = "Konkuk Univ.";
            } else if (name.equals("\uace0\uc18d\ud130\ubbf8\ub110")) {
                name = "Express Bus Terminal";
            } else if (name.equals("\uacf5\ub989")) {
                name = "Gongneung";
            } else if (name.equals("\uad11\uba85\uc0ac\uac70\ub9ac")) {
                name = "Gwangmyeongsageori";
            } else if (name.equals("\uad70\uc790")) {
                name = "Gunja";
            } else if (name.equals("\ub0a8\uad6c\ub85c")) {
                name = "Namguro";
            } else if (name.equals("\ub0a8\uc131")) {
                name = "Namseong";
            } else if (name.equals("\ub0b4\ubc29")) {
                name = "Naebang";
            } else if (name.equals("\ub178\uc6d0")) {
                name = "Nowon";
            } else if (name.equals("\ub17c\ud604")) {
                name = "Nonhyeon";
            } else if (name.equals("\ub300\ub9bc")) {
                name = "Daerim";
            } else if (name.equals("\ub3c4\ubd09\uc0b0")) {
                name = "Dobongsan";
            } else if (name.equals("\ub69d\uc12c\uc720\uc6d0\uc9c0")) {
                name = "Ttukseom Resort";
            } else if (name.equals("\ub9c8\ub4e4")) {
                name = "Madeul";
            } else if (name.equals("\uba39\uace8")) {
                name = "Meokgol";
            } else if (name.equals("\uba74\ubaa9")) {
                name = "Myeonmok";
            } else if (name.equals("\ubc18\ud3ec")) {
                name = "Banpo";
            } else if (name.equals("\ubcf4\ub77c\ub9e4")) {
                name = "Boramae";
            } else if (name.equals("\uc0ac\uac00\uc815")) {
                name = "Sagajeong";
            } else if (name.equals("\uc0c1\ub3c4")) {
                name = "Sangdo";
            } else if (name.equals("\uc0c1\ubd09")) {
                name = "Sangbong";
            } else if (name.equals("\uc218\ub77d\uc0b0")) {
                name = "Suraksan";
            } else if (name.equals("\uc22d\uc2e4\ub300\uc785\uad6c")) {
                name = "Soongsil Univ.";
            } else if (name.equals("\uc2e0\ub300\ubc29\uc0bc\uac70\ub9ac")) {
                name = "Sindaebangsamgeori";
            } else if (name.equals("\uc2e0\ud48d")) {
                name = "Sinpung";
            } else if (name.equals("\uc5b4\ub9b0\uc774\ub300\uacf5\uc6d0")) {
                // The output contains two spaces between Children's and Grand, and the reverse key
                // carries the same two spaces. Trimming or collapsing inner whitespace before
                // calling translateToKorean would make it miss and return the text unchanged.
                name = "Children's  Grand Park";
            } else if (name.equals("\uc628\uc218")) {
                name = "Onsu";
            } else if (name.equals("\uc6a9\ub9c8\uc0b0")) {
                name = "Yongmasan";
            } else if (name.equals("\uc7a5\uc2b9\ubc30\uae30")) {
                name = "Jangseungbaegi";
            } else if (name.equals("\uc7a5\uc554")) {
                name = "Jangam";
            } else if (name.equals("\uc911\uacc4")) {
                name = "Junggye";
            } else if (name.equals("\uc911\uace1")) {
                name = "Junggok";
            } else if (name.equals("\uc911\ud654")) {
                name = "Junghwa";
            } else if (name.equals("\ucc9c\uc655")) {
                name = "Cheonwang";
            } else if (name.equals("\ucca0\uc0b0")) {
                name = "Cheolsan";
            } else if (name.equals("\uccad\ub2f4")) {
                name = "Cheongdam";
            } else if (name.equals("\ucd1d\uc2e0\ub300\uc785\uad6c(\uc774\uc218)")) {
                name = "Isu";
            } else if (name.equals("\ud0dc\ub989\uc785\uad6c")) {
                name = "Taereung";
            } else if (name.equals("\ud558\uacc4")) {
                name = "Hagye";
            } else if (name.equals("\ud559\ub3d9")) {
                name = "Hak-dong";
            } else if (name.equals("\uac00\ub77d\uc2dc\uc7a5")) {
                name = "Garak Market";
            } else if (name.equals("\uac15\ub3d9\uad6c\uccad")) {
                name = "Gangdong-gu Office";
            } else if (name.equals("\ub0a8\ud55c\uc0b0\uc131\uc785\uad6c")) {
                name = "Namhansanseong";
            } else if (name.equals("\ub2e8\ub300\uc624\uac70\ub9ac")) {
                name = "Dandaeogeori";
            } else if (name.equals("\ubaa8\ub780")) {
                name = "Moran";
            } else if (name.equals("\ubabd\ucd0c\ud1a0\uc131")) {
                name = "Mongchontoseong";
            } else if (name.equals("\ubb38\uc815")) {
                name = "Munjeong";
            } else if (name.equals("\ubcf5\uc815")) {
                name = "Bokjeong";
            } else if (name.equals("\uc0b0\uc131")) {
                name = "Sanseong";
            } else if (name.equals("\uc11d\ucd0c")) {
                name = "Seokchon";
            } else if (name.equals("\uc1a1\ud30c")) {
                name = "Songpa";
            } else if (name.equals("\uc218\uc9c4")) {
                name = "Sujin";
            } else if (name.equals("\uc2e0\ud765")) {
                name = "Sinheung";
            } else if (name.equals("\uc554\uc0ac")) {
                name = "Amsa";
            } else if (name.equals("\uc7a0\uc2e4")) {
                name = "Jamsil";
            } else if (name.equals("\uc7a5\uc9c0")) {
                name = "Jangji";
            } else if (name.equals("\ucc9c\ud638")) {
                name = "Cheonho";
            } else if (name.equals("\uac00\uc591")) {
                name = "Gayang";
            } else if (name.equals("\uac1c\ud654")) {
                name = "Gaehwa";
            } else if (name.equals("\uace0\uc18d\ud130\ubbf8\ub110")) {
                name = "Express Bus Terminal";
            } else if (name.equals("\uacf5\ud56d\uc2dc\uc7a5")) {
                name = "Airport Market";
            } else if (name.equals("\uad6c\ubc18\ud3ec")) {
                name = "Gubanpo";
            } else if (name.equals("\uad6d\ud68c\uc758\uc0ac\ub2f9")) {
                name = "National Assembly";
            } else if (name.equals("\uae40\ud3ec\uacf5\ud56d")) {
                name = "Gimpo Int'l Airport";
            } else if (name.equals("\ub178\ub4e4")) {
                name = "Nodeul";
            } else if (name.equals("\ub178\ub7c9\uc9c4(9\ud638\uc120)")) {
                // The line suffix separates this key from the plain station. translateToKorean
                // maps Noryangjin(Line9) to the Korean name with a parenthesised line part, and
                // maps Noryangjin to the plain name, so the two stations stay distinct in both
                // directions.
                name = "Noryangjin(Line9)";
            } else if (name.equals("\ub2f9\uc0b0")) {
                name = "Dangsan";
            } else if (name.equals("\ub3d9\uc791")) {
                name = "Dongjak";
            } else if (name.equals("\ub4f1\ucd0c")) {
                name = "Deungchon";
            } else if (name.equals("\ub9c8\uace1\ub098\ub8e8")) {
                name = "Magongnaru";
            } else if (name.equals("\uc0ac\ud3c9")) {
                name = "Sapyeong";
            } else if (name.equals("\uc0db\uac15")) {
                name = "Saetgang";
            } else if (name.equals("\uc120\uc720\ub3c4")) {
                name = "Seonyudo";
            } else if (name.equals("\uc2e0\ub17c\ud604")) {
                name = "Sinnonhyeon";
            } else if (name.equals("\uc5b8\uc8fc")) {
                name = "Unju";
            } else if (name.equals("\uc0bc\uc131\uc911\uc559")) {
                name = "Samsungjungang";
            } else if (name.equals("\ubd09\uc740\uc0ac")) {
                name = "Bongeun Temple";
            } else if (name.equals("\uc2e0\ubaa9\ub3d9")) {
                name = "Sinmokdong";
            } else if (name.equals("\uc2e0\ubc18\ud3ec")) {
                name = "Sinbanpo";
            } else if (name.equals("\uc2e0\ubc29\ud654")) {
                name = "Sinbanghwa";
            } else if (name.equals("\uc591\ucc9c\ud5a5\uad50")) {
                name = "Yangcheon Hyanggyo";
            } else if (name.equals("\uc5ec\uc758\ub3c4")) {
                name = "Yeouido";
            } else if (name.equals("\uc5fc\ucc3d")) {
                name = "Yeomchang";
            } else if (name.equals("\uc99d\ubbf8")) {
                name = "Jeungmi";
            } else if (name.equals("\ud751\uc11d")) {
                name = "Heukseok";
            } else if (name.equals("\uac80\uc554")) {
                name = "Geomam";
            } else if (name.equals("\uccad\ub77c\uad6d\uc81c\ub3c4\uc2dc")) {
                name = "Cheongna Int'l City";
            } else if (name.equals("\uacc4\uc591")) {
                name = "Gyeyang";
            } else if (name.equals("\uacf5\ud56d\ud654\ubb3c\uccad\uc0ac")) {
                // One of the longest outputs, ending in a lowercase station. translateToKorean
                // keys it by this exact text, so UI code that shortens or reformats long names
                // must keep the original string if a reverse lookup may follow.
                name = "Incheon Int'l Airport Cargo Terminal station";
            } else if (name.equals("\uae40\ud3ec\uacf5\ud56d")) {
                name = "Gimpo Int'l Airport";
            } else if (name.equals("\ub514\uc9c0\ud138\ubbf8\ub514\uc5b4\uc2dc\ud2f0")) {
                // The output ends with a trailing space. Code that trims display strings before
                // comparing them may treat this as equal to the spelling without the space, but
                // both spellings are separate keys in translateToKorean and return the same Korean
                // name.
                name = "Digitalmediacity ";
            } else if (name.equals("\uc11c\uc6b8(\uacf5\ud56d\ucca0\ub3c4)")) {
                // The parenthesised Airport qualifier stays in the output. translateToKorean maps
                // Seoul Station(Airport) to a Korean name with its own parenthesised qualifier,
                // which differs from the result for Seoul Station.
                name = "Seoul Station(Airport)";
            } else if (name.equals("\uc6b4\uc11c")) {
                name = "Unseo";
            } else if (name.equals("\uc601\uc885")) {
                name = "Yeongjong";
            } else if (name.equals("\uc778\ucc9c\uad6d\uc81c\uacf5\ud56d")) {
                name = "Incheon International Airport";
            } else if (name.equals("\ud64d\ub300\uc785\uad6c")) {
                name = "Hongik Univ.";
            } else if (name.equals("\uc11c\uac15")) {
                name = "Seogang";
            } else if (name.equals("\uac1c\ud3ec\ub3d9")) {
                name = "Gaepo-dong";
            } else if (name.equals("\uac00\ucc9c\ub300")) {
                name = "Gachon Univ.";
            } else if (name.equals("\uad6c\ub8e1")) {
                name = "Guryong";
            } else if (name.equals("\ub300\ubaa8\uc0b0\uc785\uad6c")) {
                name = "Daemosan";
            } else if (name.equals("\ub3c4\uace1")) {
                name = "Dogok";
            } else if (name.equals("\ubaa8\ub780")) {
                name = "Moran";
            } else if (name.equals("\ubbf8\uae08")) {
                name = "Migeum";
            } else if (name.equals("\ubcf4\uc815")) {
                name = "Bojeong";
            } else if (name.equals("\ubcf5\uc815")) {
                name = "Bokjeong";
            } else if (name.equals("\uc11c\ud604")) {
                name = "Seohyeon";
            } else if (name.equals("\uc120\ub989")) {
                name = "Seolleung";
            } else if (name.equals("\uc218\ub0b4")) {
                name = "Sunae";
            } else if (name.equals("\uc218\uc11c")) {
                name = "Suseo";
            } else if (name.equals("\uc57c\ud0d1")) {
                name = "Yatap";
            } else if (name.equals("\uc624\ub9ac")) {
                name = "Ori";
            } else if (name.equals("\uc774\ub9e4")) {
                name = "Imae";
            } else if (name.equals("\uc815\uc790")) {
                name = "Jeongja";
            } else if (name.equals("\uc8fd\uc804")) {
                name = "Jukjeon";
            } else if (name.equals("\ud0dc\ud3c9")) {
                name = "Taepyeong";
            } else if (name.equals("\ud55c\ud2f0")) {
                name = "Hanti";
            } else if (name.equals("\uac00\ud3c9")) {
                name = "Gapyeong";
            } else if (name.equals("\uac08\ub9e4")) {
                name = "Galmae";
            } else if (name.equals("\uac15\ucd0c")) {
                name = "Gangchon";
            } else if (name.equals("\uad74\ubd09\uc0b0")) {
                name = "Gulbongsan";
            } else if (name.equals("\uae08\uace1")) {
                name = "Geumgok";
            } else if (name.equals("\uae40\uc720\uc815")) {
                name = "Gimyujeong";
            } else if (name.equals("\ub0a8\ucd98\ucc9c")) {
                name = "Namchuncheon";
            } else if (name.equals("\ub300\uc131\ub9ac")) {
                name = "Daeseong-ri";
            } else if (name.equals("\ub9c8\uc11d")) {
                name = "Maseok";
            } else if (name.equals("\ub9dd\uc6b0")) {
                name = "Mangu";
            } else if (name.equals("\ubc31\uc591\ub9ac")) {
                name = "Baegyang-ri";
            } else if (name.equals("\uc0ac\ub989")) {
                name = "Sareung";
            } else if (name.equals("\uc0c1\ubd09")) {
                name = "Sangbong";
            } else if (name.equals("\uc0c1\ucc9c")) {
                name = "Sangcheon";
            } else if (name.equals("\uccad\ud3c9")) {
                name = "Cheongpyeong";
            } else if (name.equals("\ucd98\ucc9c")) {
                name = "Chuncheon";
            } else if (name.equals("\ud1f4\uacc4\uc6d0")) {
                name = "Toegyewon";
            } else if (name.equals("\ubcc4\ub0b4")) {
                name = "Bulnae";
            } else if (name.equals("\ud3c9\ub0b4\ud638\ud3c9")) {
                // Two words are joined without a space. The reverse key PyeongnaeHopyeong is
                // identical, and a spaced form such as Pyeongnae Hopyeong would pass through
                // translateToKorean unchanged.
                name = "PyeongnaeHopyeong";
            } else if (name.equals("\uac04\uc11d\uc624\uac70\ub9ac")) {
                name = "Ganseogogeori";
            } else if (name.equals("\uac08\uc0b0")) {
                name = "Galsan";
            } else if (name.equals("\uacbd\uc778\uad50\ub300\uc785\uad6c")) {
                name = "Gyeongin National Univ. of Education";
            } else if (name.equals("\uacc4\uc0b0")) {
                name = "Gyesan";
            } else if (name.equals("\uacc4\uc591")) {
                name = "Gyeyang";
            } else if (name.equals("\uad6d\uc81c\uc5c5\ubb34\uc9c0\uad6c")) {
                name = "Int'l Business District";
            } else if (name.equals("\uade4\ud604")) {
                name = "Gyulhyeon";
            } else if (name.equals("\ub3d9\ub9c9")) {
                name = "Dongmak";
            } else if (name.equals("\ub3d9\uc218")) {
                name = "Dongsu";
            } else if (name.equals("\ub3d9\ucd98")) {
                name = "Dongchun";
            } else if (name.equals("\ubb38\ud559\uacbd\uae30\uc7a5")) {
                name = "Munhak Sports Complex";
            } else if (name.equals("\ubc15\ucd0c")) {
                name = "Bakchon";
            } else if (name.equals("\ubd80\ud3c9")) {
                name = "Bupyeong";
            } else if (name.equals("\ubd80\ud3c9\uad6c\uccad")) {
                name = "Bupyeong-gu Office";
            } else if (name.equals("\ubd80\ud3c9\uc0bc\uac70\ub9ac")) {
                name = "Bupyeongsamgeori";
            } else if (name.equals("\ubd80\ud3c9\uc2dc\uc7a5")) {
                name = "Bupyeong Market";
            } else if (name.equals("\uc120\ud559")) {
                name = "Seonhak";
            } else if (name.equals("\uc13c\ud2b8\ub7f4\ud30c\ud06c")) {
                name = "Central Park";
            } else if (name.equals("\uc2e0\uc5f0\uc218")) {
                name = "Sinyeonsu";
            } else if (name.equals("\uc608\uc220\ud68c\uad00")) {
                name = "Arts Center";
            } else if (name.equals("\uc6d0\uc778\uc7ac")) {
                name = "Woninjae";
            } else if (name.equals("\uc778\ucc9c\ub300\uc785\uad6c")) {
                // There is no space after the period in Univ.of, and the reverse key matches that
                // exact spacing. Normalising the punctuation spacing on one side only would stop
                // the reverse lookup.
                name = "Univ.of Incheon";
            } else if (name.equals("\uc778\ucc9c\uc2dc\uccad")) {
                name = "Incheon City Hall";
            } else if (name.equals("\uc778\ucc9c\ud130\ubbf8\ub110")) {
                name = "Incheon Bus Terminal";
            } else if (name.equals("\uc784\ud559")) {
                name = "Imhak";
            } else if (name.equals("\uc791\uc804")) {
                name = "Jakjeon";
            } else if (name.equals("\uc9c0\uc2dd\uc815\ubcf4\ub2e8\uc9c0")) {
                // Outputs may be abbreviations unrelated to the Korean wording. BIT Zone is
                // matched as is by translateToKorean, capitals included.
                name = "BIT Zone";
            } else if (name.equals("\ucea0\ud37c\uc2a4\ud0c0\uc6b4")) {
                name = "Campus Town";
            } else if (name.equals("\ud14c\ud06c\ub178\ud30c\ud06c")) {
                name = "Technopark";
            } else if (name.equals("\uad6c\ub9ac")) {
                name = "Guri";
            } else if (name.equals("\uad6d\uc218")) {
                name = "Guksu";
            } else if (name.equals("\ub355\uc18c")) {
                name = "Deokso";
            } else if (name.equals("\ub3c4\ub18d")) {
                name = "Donong";
            } else if (name.equals("\ub3c4\uc2ec")) {
                name = "Dosim";
            } else if (name.equals("\ub9dd\uc6b0")) {
                name = "Mangu";
            } else if (name.equals("\uc0c1\ubd09")) {
                name = "Sangbong";
            } else if (name.equals("\uc11c\ube59\uace0")) {
                name = "Seobinggo";
            } else if (name.equals("\uc2e0\uc6d0")) {
                name = "Sinwon";
            } else if (name.equals("\uc544\uc2e0")) {
                name = "Asin";
            } else if (name.equals("\uc591\uc218")) {
                name = "Yangsu";
            } else if (name.equals("\uc591\uc6d0")) {
                name = "Yangwon";
            } else if (name.equals("\uc591\uc815")) {
                name = "Yangjeong";
            } else if (name.equals("\uc591\ud3c9(\uc911\uc559\uc120)")) {
                // The letter in parentheses separates this output from Yangpyeong.
                // translateToKorean maps Yangpyeong(J) to a Korean name carrying a parenthesised
                // line name, and maps Yangpyeong to the plain Korean name.
                name = "Yangpyeong(J)";
            } else if (name.equals("\uc624\ube48")) {
                name = "Obin";
            } else if (name.equals("\uc625\uc218")) {
                name = "Oksu";
            } else if (name.equals("\uc655\uc2ed\ub9ac")) {
                name = "Wangsimni";
            } else if (name.equals("\uc6a9\ubb38")) {
                name = "Yongmun";
            } else if (name.equals("\uc6a9\uc0b0")) {
                name = "Yongsan";
            } else if (name.equals("\uc6b4\uae38\uc0b0")) {
                name = "Ungil-san";
            } else if (name.equals("\uc6d0\ub355")) {
                name = "Wondeok";
            } else if (name.equals("\uc751\ubd09")) {
                name = "Eungbong";
            } else if (name.equals("\uc774\ucd0c")) {
                name = "Ichon";
            } else if (name.equals("\uc911\ub791")) {
                name = "Jungnang";
            } else if (name.equals("\uccad\ub7c9\ub9ac")) {
                name = "Cheongnyangni";
            } else if (name.equals("\ud314\ub2f9")) {
                name = "Paldang";
            } else if (name.equals("\ud55c\ub0a8")) {
                name = "Hannam";
            } else if (name.equals("\ud68c\uae30")) {
                name = "Hoegi";
            } else if (name.equals("\uac00\uc88c")) {
                name = "Gajwa";
            } else if (name.equals("\uace1\uc0b0")) {
                name = "Goksan";
            } else if (name.equals("\uae08\ub989")) {
                name = "Geumneung";
            } else if (name.equals("\uae08\ucd0c")) {
                name = "Geumchon";
            } else if (name.equals("\ub2a5\uace1")) {
                name = "Neunggok";
            } else if (name.equals("\ub300\uace1")) {
                name = "Daegok";
            } else if (name.equals("\ub514\uc9c0\ud138\ubbf8\ub514\uc5b4\uc2dc\ud2f0")) {
                name = "Digital Media City";
            } else if (name.equals("\ubb38\uc0b0")) {
                name = "Munsan";
            } else if (name.equals("\ubc31\ub9c8")) {
                name = "Baengma";
            } else if (name.equals("\uc11c\uc6b8(\uacbd\uc758\uc911\uc559\uc120)")) {
                // The bare output Seoul belongs to this entry. translateToKorean sends Seoul to a
                // Korean name with a line name in parentheses, while Seoul Station goes to the
                // plain Korean name, so mixing up the two English strings changes which station is
                // looked up.
                name = "Seoul";
            } else if (name.equals("\uc218\uc0c9")) {
                name = "Susaek";
            } else if (name.equals("\uc2e0\ucd0c(\uacbd\uc758\uc911\uc559\uc120)")) {
                // The parenthesised Gyeongui marks this as separate from the plain Sinchon output.
                // translateToKorean maps each spelling to its own Korean name, so the qualifier
                // must survive any display formatting.
                name = "Sinchon(Gyeongui)";
            } else if (name.equals("\uc6b4\uc815")) {
                name = "Unjeong";
            } else if (name.equals("\uc57c\ub2f9")) {
                name = "Yadang";
            } else if (name.equals("\uc6d4\ub871")) {
                name = "Wollong";
            } else if (name.equals("\uc77c\uc0b0")) {
                name = "Ilsan";
            } else if (name.equals("\ud0c4\ud604")) {
                name = "Tanhyeun";
            } else if (name.equals("\ud30c\uc8fc")) {
                name = "Paju";
            } else if (name.equals("\ud48d\uc0b0")) {
                name = "Pungsan";
            } else if (name.equals("\ud589\uc2e0")) {
                name = "Haengsin";
            } else if (name.equals("\ud654\uc804")) {
                name = "Hwajeon";
            } else if (name.equals("\uc591\uc7ac\uc2dc\ubbfc\uc758\uc232")) {
                name = "Yangjae Citizen's Forest";
            } else if (name.equals("\uccad\uacc4\uc0b0\uc785\uad6c")) {
                name = "Cheonggyesan";
            } else if (name.equals("\ud310\uad50")) {
                name = "Pangyo";
            } else if (name.equals("\ub3d9\ucc9c")) {
                name = "Dongcheon";
            } else if (name.equals("\uc218\uc9c0\uad6c\uccad")) {
                // Lowercase office here, unlike most Office outputs elsewhere. The reverse key
                // Suji-gu office uses the same lowercase, and equals will not match a capitalised
                // variant.
                name = "Suji-gu office";
            } else if (name.equals("\uc131\ubcf5")) {
                name = "Seongbok";
            } else if (name.equals("\uc0c1\ud604")) {
                name = "Sanghyeon";
            } else if (name.equals("\uad11\uad50\uc911\uc559")) {
                name = "Gwanggyo Jungang";
            } else if (name.equals("\uad11\uad50")) {
                name = "Gwanggyo";
            } else if (name.equals("\uad6c\uc131")) {
                name = "Gusung";
            } else if (name.equals("\uc2e0\uac08")) {
                name = "Singal";
            } else if (name.equals("\uae30\ud765")) {
                name = "Giheung";
            } else if (name.equals("\ub0a8\ub3d9\uc778\ub354\uc2a4\ud30c\ud06c")) {
                name = "Namdong indurs Park";
            } else if (name.equals("\uc18c\ub798\ud3ec\uad6c")) {
                name = "Soraepogu";
            } else if (name.equals("\uc2e0\ud3ec")) {
                name = "Sinpo";
            } else if (name.equals("\uc22d\uc758")) {
                name = "Sungui";
            } else if (name.equals("\uc778\ud558\ub300")) {
                name = "Inha Univ.";
            } else if (name.equals("\uc1a1\ub3c4")) {
                name = "Songdo";
            } else if (name.equals("\uc5f0\uc218")) {
                name = "Yunsu";
            } else if (name.equals("\uc6d4\uacf6")) {
                name = "walgok";
            } else if (name.equals("\uc778\ucc9c\ub17c\ud604")) {
                name = "Inchon Nonhyun";
            } else if (name.equals("\ud638\uad6c\ud3ec")) {
                name = "Hogupo";
            } else if (name.equals("1\ud638\uc120")) {
                name = "Line 1";
            } else if (name.equals("2\ud638\uc120")) {
                name = "Line 2";
            } else if (name.equals("3\ud638\uc120")) {
                name = "Line 3";
            } else if (name.equals("4\ud638\uc120")) {
                name = "Line 4";
            } else if (name.equals("5\ud638\uc120")) {
                name = "Line 5";
            } else if (name.equals("6\ud638\uc120")) {
                name = "Line 6";
            } else if (name.equals("7\ud638\uc120")) {
                name = "Line 7";
            } else if (name.equals("8\ud638\uc120")) {
                name = "Line 8";
            } else if (name.equals("9\ud638\uc120")) {
                name = "Line 9";
            } else if (name.equals("\ubd84\ub2f9\uc120")) {
                name = "Line Bundang";
            } else if (name.equals("\uc911\uc559\uc120")) {
                name = "Line Jungang";
            } else if (name.equals("\uacbd\ucd98\uc120")) {
                name = "Line Gyeongchun";
            } else if (name.equals("\uc778\ucc9c\uc120")) {
                // Two different keys, tested here and in the next branch, both give the text Line
                // Incheon. The English output alone cannot tell which key produced it, and
                // translateToKorean has no branch for it.
                name = "Line Incheon";
            } else if (name.equals("\uc778\ucc9c1\ud638\uc120")) {
                name = "Line Incheon";
            } else if (name.equals("\uc778\ucc9c2\ud638\uc120")) {
                name = "Line Incheon 2";
            } else if (name.equals("\uacf5\ud56d\ucca0\ub3c4")) {
                name = "Line AirpotRailroad";
            } else if (name.equals("\uacbd\uc758\uc911\uc559\uc120")) {
                name = "Line Gyeongui";
            } else if (name.equals("\uc2e0\ubd84\ub2f9\uc120")) {
                name = "Line New Bundang";
            } else if (name.equals("\uc218\uc778\uc120")) {
                name = "Line Suin";
            } else if (name.equals("\uc758\uc815\ubd80\uacbd\uc804\ucca0")) {
                name = "Line Uijeongbu Light Rail";
            } else if (name.equals("\ubc1c\uace1")) {
                name = "Balgoki";
            } else if (name.equals("\ubc94\uace8")) {
                name = "Beomgol";
            } else if (name.equals("\uacbd\uc804\ucca0\uc758\uc815\ubd80")) {
                name = "Uijeongbu Light Rail";
            } else if (name.equals("\uc758\uc815\ubd80\uc2dc\uccad")) {
                name = "Uijeongbu City hall";
            } else if (name.equals("\ud765\uc120")) {
                name = "Heungsun";
            } else if (name.equals("\uc758\uc815\ubd80\uc911\uc559")) {
                name = "Uijeongbu Jung-ang";
            } else if (name.equals("\ub3d9\uc624")) {
                name = "Dong-o";
            } else if (name.equals("\uc0c8\ub9d0")) {
                name = "Saemal";
            } else if (name.equals("\uacbd\uae30\ub3c4\uccad\ubd81\ubd80\uccad\uc0ac")) {
                name = "Gyeong-gi-do provincial government";
            } else if (name.equals("\ud6a8\uc790")) {
                name = "Hyoja";
            } else if (name.equals("\uace4\uc81c")) {
                name = "Gonjae";
            } else if (name.equals("\uc5b4\ub8e1")) {
                name = "Eoryung";
            } else if (name.equals("\uc1a1\uc0b0")) {
                name = "Songsan";
            } else if (name.equals("\ud0d1\uc11d")) {
                name = "Topsuk";
            } else if (name.equals("\uc11c\uc6b8\uc232")) {
                name = "Seoul Forest";
            } else if (name.equals("\uc555\uad6c\uc815\ub85c\ub370\uc624")) {
                name = "Apgujeong Rodeo";
            } else if (name.equals("\uc120\uc815\ub989")) {
                name = "Sunjungleung";
            } else if (name.equals("\uae4c\uce58\uc6b8")) {
                name = "Kkchiul";
            } else if (name.equals("\ubd80\ucc9c\uc885\ud569\uc6b4\ub3d9\uc7a5")) {
                name = "Bucheon stadium";
            } else if (name.equals("\ucd98\uc758")) {
                name = "Chunui";
            } else if (name.equals("\uc2e0\uc911\ub3d9")) {
                name = "Sinjung-dong";
            } else if (name.equals("\ubd80\ucc9c\uc2dc\uccad")) {
                name = "Bucheon City holl";
            } else if (name.equals("\uc0c1\ub3d9")) {
                name = "Sang-dong";
            } else if (name.equals("\uc0bc\uc0b0\uccb4\uc721\uad00")) {
                name = "Samsan Gymnasium";
            } else if (name.equals("\uad74\ud3ec\ucc9c")) {
                name = "Gulpocheon";
            } else if (name.equals("\uc0c1\uac08")) {
                name = "Sanggal";
            } else if (name.equals("\uccad\uba85")) {
                name = "Cheongmyung";
            } else if (name.equals("\uc601\ud1b5")) {
                name = "Youngtong";
            } else if (name.equals("\ub9dd\ud3ec")) {
                name = "Mangpo";
            } else if (name.equals("\uc5d0\ubc84\ub77c\uc778")) {
                // This output has a matching reverse key, Everline, in translateToKorean, which
                // returns a Korean name for it. Whether a name in this chain stands for a line or
                // a station, each needs its own reverse branch to round-trip.
                name = "Everline";
            } else if (name.equals("\uac15\ub0a8\ub300")) {
                name = "Gangnam Univ.";
            } else if (name.equals("\uc9c0\uc11d")) {
                name = "Jiseok";
            } else if (name.equals("\uc5b4\uc815")) {
                name = "Eojeong";
            } else if (name.equals("\ub3d9\ubc31")) {
                name = "Dongbaek";
            } else if (name.equals("\ucd08\ub2f9")) {
                name = "Chodang";
            } else if (name.equals("\uc0bc\uac00")) {
                name = "Samga";
            } else if (name.equals("\uc2dc\uccad/\uc6a9\uc778\ub300")) {
                // Slash-joined names are returned as one string. The reverse chain tests the whole
                // text, slash included, so splitting on the slash before calling translateToKorean
                // makes each half pass through unchanged.
                name = "Cityholl/Yongin Univ.";
            } else if (name.equals("\uba85\uc9c0\ub300")) {
                name = "Myeongji Univ.";
            } else if (name.equals("\uae40\ub7c9\uc7a5")) {
                name = "Gimryangjang";
            } else if (name.equals("\uc6b4\ub3d9\uc7a5/\uc1a1\ub2f4\ub300")) {
                // Same slash rule as above. Undongjang/Songdamdae is matched only as a complete
                // string by translateToKorean.
                name = "Undongjang/Songdamdae";
            } else if (name.equals("\uace0\uc9c4")) {
                name = "Gojin";
            } else if (name.equals("\ubcf4\ud3c9")) {
                name = "Bopyeong";
            } else if (name.equals("\ub454\uc804")) {
                name = "Dunjun";
            } else if (name.equals("\uc804\ub300/\uc5d0\ubc84\ub79c\ub4dc")) {
                name = "Jeondae/Everland";
            } else if (name.equals("\ub9e4\ud0c4\uad8c\uc120")) {
                name = "Maetankwonseon";
            } else if (name.equals("\uc218\uc6d0\uc2dc\uccad")) {
                name = "Suwon City hall";
            } else if (name.equals("\ub9e4\uad50")) {
                name = "Maegyo";
            } else if (name.equals("\ucc9c\ub9c8\uc0b0")) {
                name = "Chounmasan";
            } else if (name.equals("\uc2e0\ub0b4")) {
                name = "Sinnae";
            } else if (name.equals("\uc6d0\ud765")) {
                name = "Wonheung";
            } else if (name.equals("\uac15\ub9e4")) {
                name = "Kangmae";
            } else if (name.equals("\ub2ec\uc6d4")) {
                name = "Dalwol";
            } else if (name.equals("\uac80\ub2e8\uc624\ub958")) {
                name = "Geomdanoryu";
            } else if (name.equals("\uc655\uae38")) {
                name = "Wanggil";
            } else if (name.equals("\uac80\ub2e8\uc0ac\uac70\ub9ac")) {
                name = "Geomdansageori";
            } else if (name.equals("\ub9c8\uc804")) {
                name = "Majeon";
            } else if (name.equals("\uc644\uc815")) {
                name = "Wanjeong";
            } else if (name.equals("\ub3c5\uc815")) {
                name = "Dokjeong";
            } else if (name.equals("\uac80\ubc14\uc704")) {
                name = "Geombawi";
            } else if (name.equals("\uc544\uc2dc\uc544\ub4dc\uacbd\uae30\uc7a5")) {
                name = "Asiadeu Complex";
            } else if (name.equals("\uc11c\uad6c\uccad")) {
                name = "Seogucheong";
            } else if (name.equals("\uac00\uc815")) {
                name = "Gajeong";
            } else if (name.equals("\uac00\uc815\uc911\uc559\uc2dc\uc7a5")) {
                name = "Gajeong Jungang Market";
            } else if (name.equals("\uc11d\ub0a8")) {
                name = "Seoknam";
            } else if (name.equals("\uc11c\ubd80\uc5ec\uc131\ud68c\uad00")) {
                name = "Seobu Arts Center";
            } else if (name.equals("\uc778\ucc9c\uac00\uc88c")) {
                name = "Incheongajwa";
            } else if (name.equals("\uac00\uc7ac\uc6b8")) {
                name = "Gajaeul";
            } else if (name.equals("\uc8fc\uc548\uad6d\uac00\uc0b0\ub2e8")) {
                name = "Juangukgasandan";
            } else if (name.equals("\uc2dc\ubbfc\uacf5\uc6d0")) {
                name = "Simin Park";
            } else if (name.equals("\uc11d\ubc14\uc704\uc2dc\uc7a5")) {
                name = "Seokbawi Market";
            } else if (name.equals("\uc11d\ucc9c\uc0ac\uac70\ub9ac")) {
                name = "Seokcheonsageori";
            } else if (name.equals("\ubaa8\ub798\ub0b4\uc2dc\uc7a5")) {
                name = "Moraenae Market";
            } else if (name.equals("\ub9cc\uc218")) {
                name = "Mansu";
            } else if (name.equals("\ub0a8\ub3d9\uad6c\uccad")) {
                name = "Namdong Office";
            } else if (name.equals("\uc778\ucc9c\ub300\uacf5\uc6d0")) {
                name = "Incheon Grand Park";
            } else if (name.equals("\uc6b4\uc5f0")) {
                name = "Unyeon";
            } else if (name.equals("\uacbd\uac15\uc120")) {
                // From here to the end of the chain, each output is the same literal as its key,
                // so these inputs come back unchanged in English mode instead of reaching the
                // empty-string fallback. translateToKorean likewise ends with a group of branches
                // that return their own key.
                name = "\uacbd\uac15\uc120";
            } else if (name.equals("\uc0bc\ub3d9")) {
                name = "\uc0bc\ub3d9";
            } else if (name.equals("\uacbd\uae30\uad11\uc8fc")) {
                name = "\uacbd\uae30\uad11\uc8fc";
            } else if (name.equals("\ucd08\uc6d4")) {
                name = "\ucd08\uc6d4";
            } else if (name.equals("\uace4\uc9c0\uc554")) {
                name = "\uace4\uc9c0\uc554";
            } else if (name.equals("\uc2e0\ub454\ub3c4\uc608\ucd0c")) {
                name = "\uc2e0\ub454\ub3c4\uc608\ucd0c";
            } else if (name.equals("\uc774\ucc9c")) {
                name = "\uc774\ucc9c";
            } else if (name.equals("\ubd80\ubc1c")) {
                name = "\ubd80\ubc1c";
            } else if (name.equals("\uc138\uc885\ub300\uc655\ub989")) {
                name = "\uc138\uc885\ub300\uc655\ub989";
            } else if (name.equals("\uc5ec\uc8fc")) {
                name = "\uc5ec\uc8fc";
            } else {
                // Any Korean name without a branch, any English text and the empty string all come
                // out as an empty string here. In English mode an empty result therefore means no
                // translation was found, and the original argument cannot be recovered from it.
                // Example: translate("Gangnam") in English mode returns "", because every key in
                // this chain holds non-ASCII characters and so never equals plain ASCII text.
                name = "";
            }
        } else {
            name = "";
        }
        // Holds the argument itself in Korean mode, and in English mode either a branch output or
        // the empty string.
        return name;
    }

    /**
     * 언어 설정
     *
     * @param context 현재 context
     */
    public void setLanguage(Context context) {
        // Repeats the constructor's resource lookup after construction, for example after the
        // Context's locale has changed. The effect differs in one case: an unrecognised value here
        // keeps whatever mode is current rather than going back to Korean. An English translator
        // therefore stays English if the resource returns Eng.
        String lang = context.getString(R.string.lang);
        if (lang.equals("한글")) {
            language = Language.MULTI_LANGUAGE_KOR;
        } else if (lang.equals("eng")) {
            language = Language.MULTI_LANGUAGE_ENG;
        }
    }

    /**
     * True only in English mode. Outside the package this is the only way to read the mode,
     * because the enum has package-private access.
     */
    public boolean isEnglish() {
        return language == Language.MULTI_LANGUAGE_ENG;
    }

    /**
     * 급행역 이름을 영문으로 번역
     *
     * @param name 입력문자열
     * @return 언어설정에 따라 문자열 변환
     */
    public String translateExpress(String name) {

        // Korean mode returns the name untouched, express marker included. The stripping and
        // suffix logic below applies only to English output.
        if (language == Language.MULTI_LANGUAGE_KOR) {
            // 한글이면 그대로
        } else if (language == Language.MULTI_LANGUAGE_ENG) {
            // Set only when the marker character appears after the first position. It decides
            // whether the suffix is added after translation, because by then the marker has
            // already been cut off the name.
            boolean isExpress = false;
            // indexOf returns -1 when the marker is absent and 0 when the string starts with it.
            // The greater-than-zero test treats both cases as not express, so a name that begins
            // with the marker is sent to translate whole. A null name throws NullPointerException
            // here.
            if (name.indexOf("급") > 0) {
                isExpress = true;
                // The end index is one less than the marker position, so the character just before
                // the marker is dropped along with the marker and everything after it. Example:
                // marker at index 4 gives substring(0, 3), which keeps indices 0 to 2. With the
                // marker at index 1, the result is the empty string.
                name = name.substring(0, name.indexOf("급") - 1);
            }
            // The stripped name goes through the full English chain. If the base name has no
            // branch, or was cut down to an empty string, translate returns an empty string, and
            // the final result is just (express).
            name = translate(name);
            // The suffix is lowercase and in parentheses, with no space before it, and is added to
            // whatever translate returned, including an empty string. translateToKorean has no key
            // ending in (express), so such results pass through it unchanged.
            if (isExpress)
                name = name + "(express)";
        } else {
            name = "";
        }

        // Holds the argument unchanged in Korean mode. In English mode it is the translated name,
        // possibly empty, with (express) added when the marker was found.
        return name;
    }

	private ArrayList<String> cachedNames = new ArrayList<String>();

	/**
	 * Returns the Korean name for an English station name when the language is MULTI_LANGUAGE_ENG.
	 * Otherwise it returns the argument as given. Null is returned as null in Korean mode, but in
	 * English mode it throws a NullPointerException at the first equals call.
	 */
	public String translateToKorean(String name) {
		// Working copy that the branches overwrite. Returning it unchanged when nothing matches is
		// how unmatched input passes through.
		String station = name;

		// Korean mode returns the argument as given, even when it is English text. Callers cannot
		// use this method to detect whether a name is already Korean.
		if (language == Language.MULTI_LANGUAGE_KOR) {
			/* do nothing */
		} else if (language == Language.MULTI_LANGUAGE_ENG) {
			if (station.equals("Ganeung")) {
				station = "가능";
			} else if (station.equals("Gasan Digital Complex")) {
				station = "가산디지털단지";
			} else if (station.equals("Ganseok")) {
				station = "간석";
			} else if (station.equals("Gaebong")) {
				station = "개봉";
			} else if (station.equals("Gwanak")) {
				station = "관악";
			} else if (station.equals("Kwangmyung")) {
				station = "광명";
			} else if (station.equals("Guro")) {
				station = "구로";
			} else if (station.equals("Guil")) {
				station = "구일";
			} else if (station.equals("Gunpo")) {
				station = "군포";
			} else if (station.equals("Geumjeong")) {
				station = "금정";
			} else if (station.equals("Geumcheon-Gu Office")) {
				station = "금천구청";
			} else if (station.equals("Namyeong")) {
				station = "남영";
			} else if (station.equals("Noryangjin")) {
				station = "노량진";
			} else if (station.equals("Nogyang")) {
				station = "녹양";
			} else if (station.equals("Nokcheon")) {
				station = "녹천";
			} else if (station.equals("Dangjeong")) {
				station = "당정";
			} else if (station.equals("Daebang")) {
				station = "대방";
			} else if (station.equals("Deokgye")) {
				station = "덕계";
			} else if (station.equals("Deokjeong")) {
				station = "덕정";
			} else if (station.equals("Dobong")) {
				station = "도봉";
			} else if (station.equals("Dobongsan")) {
				station = "도봉산";
			} else if (station.equals("Dowon")) {
				station = "도원";
			} else if (station.equals("Dohwa")) {
				station = "도화";
			} else if (station.equals("Doksan")) {
				station = "독산";
			} else if (station.equals("Dongdaemun")) {
				station = "동대문";
			} else if (station.equals("Dongducheon")) {
				station = "동두천";
			} else if (station.equals("Dongducheonjungang")) {
				station = "동두천중앙";
			} else if (station.equals("Dongmyo")) {
				station = "동묘앞";
			} else if (station.equals("Dongam")) {
				station = "동암";
			} else if (station.equals("Dongincheon")) {
				station = "동인천";
			} else if (station.equals("Dujeong")) {
				station = "두정";
			} else if (station.equals("majeon")) {
				// The lowercase key majeon returns a Korean name with a parenthesised suffix. The
				// capitalised Majeon, tested near the end of this chain, returns the plain Korean
				// name, so these two keys differ only in case yet lead to different stations.
				station = "마전(무정차)";
			} else if (station.equals("Mangwolsa")) {
				station = "망월사";
			} else if (station.equals("Myeonghak")) {
				station = "명학";
			} else if (station.equals("Banghak")) {
				station = "방학";
			} else if (station.equals("Baebang")) {
				station = "배방";
			} else if (station.equals("Baegun")) {
				station = "백운";
			} else if (station.equals("Byeongjeom")) {
				station = "병점";
			} else if (station.equals("Bosan")) {
				station = "보산";
			} else if (station.equals("Bongmyeong")) {
				station = "봉명";
			} else if (station.equals("Bugae")) {
				station = "부개";
			} else if (station.equals("Bucheon")) {
				station = "부천";
			} else if (station.equals("Bupyeong")) {
				station = "부평";
			} else if (station.equals("Seodongtal")) {
				station = "서동탄";
			} else if (station.equals("Seoul Station")) {
				// Worked example: translateToKorean("Seoul Station") returns 서울, as does 4 Line
				// Seoul Station further down. Seoul alone returns 서울(경의중앙선), and Seoul
				// Station(Airport) returns 서울(공항철도). Callers must pass back the exact English form
				// they were given.
				station = "서울";
			} else if (station.equals("Seojeong-ri")) {
				station = "서정리";
			} else if (station.equals("Seokgye")) {
				station = "석계";
			} else if (station.equals("Seoksu")) {
				station = "석수";
			} else if (station.equals("Sungkyunkwan Univ.")) {
				station = "성균관대";
			} else if (station.equals("Kwangwoon Univ.")) {
				station = "광운대";
			} else if (station.equals("Seonghwan")) {
				station = "성환";
			} else if (station.equals("Seryu")) {
				station = "세류";
			} else if (station.equals("sema")) {
				station = "세마";
			} else if (station.equals("Sosa")) {
				station = "소사";
			} else if (station.equals("Soyosan")) {
				station = "소요산";
			} else if (station.equals("Songnae")) {
				station = "송내";
			} else if (station.equals("Songtan")) {
				station = "송탄";
			} else if (station.equals("Suwon")) {
				station = "수원";
			} else if (station.equals("City Hall")) {
				station = "시청";
			} else if (station.equals("Singil")) {
				station = "신길";
			} else if (station.equals("Sindorim")) {
				station = "신도림";
			} else if (station.equals("Sinseol-dong")) {
				station = "신설동";
			} else if (station.equals("Sinimun")) {
				station = "신이문";
			} else if (station.equals("Sinchang")) {
				station = "신창";
			} else if (station.equals("Ssangyong(Korea Nazarene University)")) {
				station = "쌍용(나사렛대)";
			} else if (station.equals("Asan")) {
				station = "아산";
			} else if (station.equals("Anyang")) {
				station = "안양";
			} else if (station.equals("Yangju")) {
				station = "양주";
			} else if (station.equals("Yeokgok")) {
				station = "역곡";
			} else if (station.equals("Yeongdeungpo")) {
				station = "영등포";
			} else if (station.equals("Oryu-dong")) {
				station = "오류동";
			} else if (station.equals("Osan")) {
				station = "오산";
			} else if (station.equals("osandae")) {
				station = "오산대";
			} else if (station.equals("Onsu")) {
				station = "온수";
			} else if (station.equals("Onyang oncheon")) {
				station = "온양온천";
			} else if (station.equals("Hankuk Univ. of Foreign Studies")) {
				station = "외대앞";
			} else if (station.equals("Yongsan")) {
				station = "용산";
			} else if (station.equals("Wolgye")) {
				station = "월계";
			} else if (station.equals("Uiwang")) {
				station = "의왕";
			} else if (station.equals("Uijeongbu")) {
				station = "의정부";
			} else if (station.equals("Incheon")) {
				station = "인천";
			} else if (station.equals("Jegi-dong")) {
				station = "제기동";
			} else if (station.equals("Jemulpo")) {
				station = "제물포";
			} else if (station.equals("Jonggak Station")) {
				station = "종각";
			} else if (station.equals("Jongno 3(sam)-ga")) {
				// Jongno 3(sam)-ga is matched here and tested again further down. Because the
				// first match wins, this branch supplies the result, and any later branch with the
				// same key gives the same Korean name.
				station = "종로3가";
			} else if (station.equals("Jongno 5(o)-ga")) {
				station = "종로5가";
			} else if (station.equals("Juan")) {
				station = "주안";
			} else if (station.equals("Jung-dong")) {
				station = "중동";
			} else if (station.equals("Jije")) {
				station = "지제";
			} else if (station.equals("Jihaeng")) {
				station = "지행";
			} else if (station.equals("Jiksan")) {
				station = "직산";
			} else if (station.equals("Jinwi")) {
				station = "진위";
			} else if (station.equals("Chang-dong")) {
				station = "창동";
			} else if (station.equals("Cheonan")) {
				station = "천안";
			} else if (station.equals("Cheongnyangni")) {
				station = "청량리";
			} else if (station.equals(" ")) {
				station = "탕정";
			} else if (station.equals("Pyeongtaek")) {
				station = "평택";
			} else if (station.equals(" ")) {
				station = "풍기";
			} else if (station.equals("Hwaseo")) {
				station = "화서";
			} else if (station.equals("Hoegi")) {
				station = "회기";
			} else if (station.equals("Hoeryong")) {
				station = "회룡";
			} else if (station.equals("Gangnam")) {
				// Worked example in English mode: translateToKorean("Gangnam") returns 강남.
				// translateToKorean("gangnam") returns gangnam unchanged, because no branch has
				// that lowercase key and the chain has no fallback.
				station = "강남";
			} else if (station.equals("Gangbyeon")) {
				station = "강변";
			} else if (station.equals("Konkuk Univ.")) {
				station = "건대입구";
			} else if (station.equals("Seoul Nat'l Univ. of Education")) {
				station = "교대";
			} else if (station.equals("Guro Digital Complex")) {
				station = "구로디지털단지";
			} else if (station.equals("Guui")) {
				station = "구의";
			} else if (station.equals("Kkachisan")) {
				station = "까치산";
			} else if (station.equals("Nakseongdae")) {
				station = "낙성대";
			} else if (station.equals("Dangsan")) {
				station = "당산";
			} else if (station.equals("Daerim")) {
				station = "대림";
			} else if (station.equals("Dorimcheon")) {
				station = "도림천";
			} else if (station.equals("Dongdaemun History & Culture Park")) {
				station = "동대문역사문화공원";
			} else if (station.equals("Ttukseom")) {
				station = "뚝섬";
			} else if (station.equals("Mullae")) {
				station = "문래";
			} else if (station.equals("Bangbae")) {
				station = "방배";
			} else if (station.equals("Bongcheon")) {
				station = "봉천";
			} else if (station.equals("Sadang")) {
				station = "사당";
			} else if (station.equals("Samseong")) {
				station = "삼성";
			} else if (station.equals("Sangwangsimni")) {
				station = "상왕십리";
			} else if (station.equals("Seoul Nat'l Univ.")) {
				station = "서울대입구";
			} else if (station.equals("Seocho")) {
				station = "서초";
			} else if (station.equals("Seolleung")) {
				station = "선릉";
			} else if (station.equals("Seongsu")) {
				station = "성수";
			} else if (station.equals("City Hall")) {
				station = "시청";
			} else if (station.equals("Sindap")) {
				station = "신답";
			} else if (station.equals("Sindang")) {
				station = "신당";
			} else if (station.equals("Sindaebang")) {
				station = "신대방";
			} else if (station.equals("Sindorim")) {
				station = "신도림";
			} else if (station.equals("Sillim")) {
				station = "신림";
			} else if (station.equals("Sinseol-dong")) {
				station = "신설동";
			} else if (station.equals("Sinjeongnegeori")) {
				station = "신정네거리";
			} else if (station.equals("Jamsilsaenae")) {
				station = "잠실새내";
			} else if (station.equals("Sinchon")) {
				station = "신촌";
			} else if (station.equals("Ahyeon")) {
				station = "아현";
			} else if (station.equals("Yangcheon-gu Office")) {
				station = "양천구청";
			} else if (station.equals("Yeoksam")) {
				station = "역삼";
			} else if (station.equals("Yeongdeungpo-gu Office")) {
				station = "영등포구청";
			} else if (station.equals("Wangsimni")) {
				station = "왕십리";
			} else if (station.equals("Yongdap")) {
				station = "용답";
			} else if (station.equals("Yongdu")) {
				station = "용두";
			} else if (station.equals("Euljiro 3(sam)-ga")) {
				station = "을지로3가";
			} else if (station.equals("Euljiro 4(sa)-ga")) {
				station = "을지로4가";
			} else if (station.equals("Euljiro 1(il)-ga")) {
				station = "을지로입구";
			} else if (station.equals("Ewha Womans Univ.")) {
				station = "이대";
			} else if (station.equals("Jamsil")) {
				station = "잠실";
			} else if (station.equals("Jamsillaru")) {
				station = "잠실나루";
			} else if (station.equals("Sports Complex")) {
				station = "종합운동장";
			} else if (station.equals("Chungjeongno")) {
				station = "충정로";
			} else if (station.equals("Hanyang Univ.")) {
				station = "한양대";
			} else if (station.equals("Hapjeong")) {
				station = "합정";
			} else if (station.equals("Hongik Univ.")) {
				station = "홍대입구";
			} else if (station.equals("Seogang")) {
				station = "서강";
			} else if (station.equals("Garak Market")) {
				station = "가락시장";
			} else if (station.equals("Gyeongbokgung")) {
				station = "경복궁";
			} else if (station.equals("National Police Hospital")) {
				station = "경찰병원";
			} else if (station.equals("Express Bus Terminal")) {
				station = "고속터미널";
			} else if (station.equals("Seoul Nat'l Univ. of Education")) {
				station = "교대";
			} else if (station.equals("Gupabal")) {
				station = "구파발";
			} else if (station.equals("Geumho")) {
				station = "금호";
			} else if (station.equals("Nambu Bus Terminal")) {
				station = "남부터미널";
			} else if (station.equals("Nokbeon")) {
				station = "녹번";
			} else if (station.equals("Daegok")) {
				station = "대곡";
			} else if (station.equals("Daecheong")) {
				station = "대청";
			} else if (station.equals("Daechi")) {
				station = "대치";
			} else if (station.equals("Daehwa")) {
				station = "대화";
			} else if (station.equals("Dogok")) {
				station = "도곡";
			} else if (station.equals("Dongnimmun")) {
				station = "독립문";
			} else if (station.equals("Dongguk Univ.")) {
				station = "동대입구";
			} else if (station.equals("Madu")) {
				station = "마두";
			} else if (station.equals("Maebong")) {
				station = "매봉";
			} else if (station.equals("Muakjae")) {
				station = "무악재";
			} else if (station.equals("Baekseok")) {
				station = "백석";
			} else if (station.equals("Bulgwang")) {
				station = "불광";
			} else if (station.equals("Samsong")) {
				station = "삼송";
			} else if (station.equals("Suseo")) {
				station = "수서";
			} else if (station.equals("Sinsa")) {
				station = "신사";
			} else if (station.equals("Anguk")) {
				station = "안국";
			} else if (station.equals("Apgujeong")) {
				station = "압구정";
			} else if (station.equals("Yaksu")) {
				station = "약수";
			} else if (station.equals("Yangjae")) {
				station = "양재";
			} else if (station.equals("Yeonsinnae")) {
				station = "연신내";
			} else if (station.equals("Ogeum")) {
				station = "오금";
			} else if (station.equals("Oksu")) {
				station = "옥수";
			} else if (station.equals("Wondang")) {
				station = "원당";
			} else if (station.equals("Euljiro 3(sam)-ga")) {
				station = "을지로3가";
			} else if (station.equals("Irwon")) {
				station = "일원";
			} else if (station.equals("Jamwon")) {
				station = "잠원";
			} else if (station.equals("Jeongbalsan")) {
				station = "정발산";
			} else if (station.equals("Jongno 3(sam)-ga")) {
				station = "종로3가";
			} else if (station.equals("Juyeop")) {
				station = "주엽";
			} else if (station.equals("Jichuk")) {
				station = "지축";
			} else if (station.equals("Chungmuro")) {
				station = "충무로";
			} else if (station.equals("Hangnyeoul")) {
				station = "학여울";
			} else if (station.equals("Hongje")) {
				station = "홍제";
			} else if (station.equals("Hwajeong")) {
				station = "화정";
			} else if (station.equals("Seoul Racecourse Park")) {
				station = "경마공원";
			} else if (station.equals("Gojan")) {
				station = "고잔";
			} else if (station.equals("Choji")) {
				station = "초지";
			} else if (station.equals("Gwacheon")) {
				station = "과천";
			} else if (station.equals("Geumjeong")) {
				station = "금정";
			} else if (station.equals("Gireum")) {
				station = "길음";
			} else if (station.equals("Namtaeryeong")) {
				station = "남태령";
			} else if (station.equals("Nowon")) {
				station = "노원";
			} else if (station.equals("Danggogae")) {
				station = "당고개";
			} else if (station.equals("Seoul Grand Park")) {
				station = "대공원";
			} else if (station.equals("Daeyami")) {
				station = "대야미";
			} else if (station.equals("Line4 Dongdaemun Station")) {
				// This English form and the plain Dongdaemun, tested earlier, both return 동대문. Two
				// English spellings thus lead to one Korean name.
				station = "동대문";
			} else if (station.equals("Dongdaemun History & Culture Park")) {
				station = "동대문역사문화공원";
			} else if (station.equals("Dongjak")) {
				station = "동작";
			} else if (station.equals("Myeong-dong")) {
				station = "명동";
			} else if (station.equals("Mia")) {
				station = "미아";
			} else if (station.equals("Miasageori")) {
				station = "미아사거리";
			} else if (station.equals("Banwol")) {
				station = "반월";
			} else if (station.equals("Beomgye")) {
				station = "범계";
			} else if (station.equals("Sadang")) {
				station = "사당";
			} else if (station.equals("Sanbon")) {
				station = "산본";
			} else if (station.equals("Samgakji")) {
				station = "삼각지";
			} else if (station.equals("Sanggye")) {
				station = "상계";
			} else if (station.equals("Sangnoksu")) {
				station = "상록수";
			} else if (station.equals("4 Line Seoul Station")) {
				// 4 Line Seoul Station returns the same plain Korean name as Seoul Station. Either
				// text is accepted when turning a Seoul station name back into Korean.
				station = "서울";
			} else if (station.equals("Seonbawi")) {
				station = "선바위";
			} else if (station.equals("Sungshin Women's Univ.")) {
				station = "성신여대입구";
			} else if (station.equals("Surisan")) {
				station = "수리산";
			} else if (station.equals("Suyu")) {
				station = "수유";
			} else if (station.equals("Sookmyung Women's Univ.")) {
				station = "숙대입구";
			} else if (station.equals("Singil oncheon")) {
				station = "신길온천";
			} else if (station.equals("Sinyongsan")) {
				station = "신용산";
			} else if (station.equals("Ssangmun")) {
				station = "쌍문";
			} else if (station.equals("Ansan")) {
				station = "안산";
			} else if (station.equals("Oido")) {
				station = "오이도";
			} else if (station.equals("Ichon")) {
				station = "이촌";
			} else if (station.equals("Indeogwon")) {
				station = "인덕원";
			} else if (station.equals("Government complex Gwacheon")) {
				station = "정부과천청사";
			} else if (station.equals("Jeongwang")) {
				station = "정왕";
			} else if (station.equals("Jungang")) {
				station = "중앙";
			} else if (station.equals("Chang-dong")) {
				station = "창동";
			} else if (station.equals("Chongshin Univ.")) {
				// Chongshin Univ. returns 총신대입구(이수). The key Isu, tested further down, returns the
				// same Korean name, so both English labels resolve to one station.
				station = "총신대입구(이수)";
			} else if (station.equals("Chungmuro")) {
				station = "충무로";
			} else if (station.equals("Pyeongchon")) {
				station = "평촌";
			} else if (station.equals("Handaeap")) {
				station = "한대앞";
			} else if (station.equals("Hansung Univ.")) {
				station = "한성대입구";
			} else if (station.equals("Hyehwa")) {
				station = "혜화";
			} else if (station.equals("Hoehyeon")) {
				station = "회현";
			} else if (station.equals("Gangdong")) {
				station = "강동";
			} else if (station.equals("Gaerong")) {
				station = "개롱";
			} else if (station.equals("Gaehwasan")) {
				station = "개화산";
			} else if (station.equals("Geoyeo")) {
				station = "거여";
			} else if (station.equals("Godeok")) {
				station = "고덕";
			} else if (station.equals("Gongdeok")) {
				station = "공덕";
			} else if (station.equals("Gwangnaru")) {
				station = "광나루";
			} else if (station.equals("Gwanghwamun")) {
				station = "광화문";
			} else if (station.equals("Gunja")) {
				station = "군자";
			} else if (station.equals("Gubeundari")) {
				station = "굽은다리";
			} else if (station.equals("Gil-dong")) {
				station = "길동";
			} else if (station.equals("Gimpo Int'I Airport")) {
				station = "김포공항";
			} else if (station.equals("Kkachisan")) {
				station = "까치산";
			} else if (station.equals("Dapsimni")) {
				station = "답십리";
			} else if (station.equals("Dongdaemun History & Culture Park")) {
				station = "동대문역사문화공원";
			} else if (station.equals("Dunchon-dong")) {
				station = "둔촌동";
			} else if (station.equals("Magok")) {
				station = "마곡";
			} else if (station.equals("Majang")) {
				station = "마장";
			} else if (station.equals("Macheon")) {
				station = "마천";
			} else if (station.equals("Mapo")) {
				station = "마포";
			} else if (station.equals("Myeongil")) {
				station = "명일";
			} else if (station.equals("Mok-dong")) {
				station = "목동";
			} else if (station.equals("Balsan")) {
				station = "발산";
			} else if (station.equals("Bangi")) {
				station = "방이";
			} else if (station.equals("Banghwa")) {
				station = "방화";
			} else if (station.equals("Sangil-dong")) {
				station = "상일동";
			} else if (station.equals("Seodaemun")) {
				station = "서대문";
			} else if (station.equals("Songjeong")) {
				station = "송정";
			} else if (station.equals("Singeumho")) {
				station = "신금호";
			} else if (station.equals("Singil")) {
				station = "신길";
			} else if (station.equals("Sinjeong")) {
				station = "신정";
			} else if (station.equals("Achasan")) {
				station = "아차산";
			} else if (station.equals("Aeogae")) {
				station = "애오개";
			} else if (station.equals("Yangpyeong")) {
				station = "양평";
			} else if (station.equals("Yeouinaru")) {
				station = "여의나루";
			} else if (station.equals("Yeouido")) {
				station = "여의도";
			} else if (station.equals("Yeongdeungpo-gu Office")) {
				station = "영등포구청";
			} else if (station.equals("Yeongdeungpo Market")) {
				station = "영등포시장";
			} else if (station.equals("Ogeum")) {
				station = "오금";
			} else if (station.equals("Omokgyo")) {
				station = "오목교";
			} else if (station.equals("Olympic Park")) {
				station = "올림픽공원";
			} else if (station.equals("Wangsimni")) {
				station = "왕십리";
			} else if (station.equals("Ujangsan")) {
				station = "우장산";
			} else if (station.equals("Euljiro 4(sa)-ga")) {
				station = "을지로4가";
			} else if (station.equals("Janghanpyeong")) {
				station = "장한평";
			} else if (station.equals("Jongno 3(sam)-ga")) {
				station = "종로3가";
			} else if (station.equals("Cheonho")) {
				station = "천호";
			} else if (station.equals("Cheonggu")) {
				station = "청구";
			} else if (station.equals("Chungjeongno")) {
				station = "충정로";
			} else if (station.equals("Haengdang")) {
				station = "행당";
			} else if (station.equals("Hwagok")) {
				station = "화곡";
			} else if (station.equals("Korea Univ.")) {
				station = "고려대";
			} else if (station.equals("Gongdeok")) {
				station = "공덕";
			} else if (station.equals("Gwangheungchang")) {
				station = "광흥창";
			} else if (station.equals("Gusan")) {
				station = "구산";
			} else if (station.equals("Noksapyeong")) {
				station = "녹사평";
			} else if (station.equals("Daeheung")) {
				station = "대흥";
			} else if (station.equals("Dokbawi")) {
				station = "독바위";
			} else if (station.equals("Dolgoji")) {
				station = "돌곶이";
			} else if (station.equals("Dongmyo")) {
				station = "동묘앞";
			} else if (station.equals("Digitalmediacity")) {
				// Digitalmediacity, Digitalmediacity followed by a space, and Digital Media City
				// each have a branch in this chain, and all return 디지털미디어시티. An exact-match chain
				// needs one branch per spelling.
				station = "디지털미디어시티";
			} else if (station.equals("Mapo-gu Office")) {
				station = "마포구청";
			} else if (station.equals("Mangwon")) {
				station = "망원";
			} else if (station.equals("Beotigogae")) {
				station = "버티고개";
			} else if (station.equals("Bomun")) {
				station = "보문";
			} else if (station.equals("Bonghwasan")) {
				station = "봉화산";
			} else if (station.equals("Bulgwang")) {
				station = "불광";
			} else if (station.equals("Samgakji")) {
				station = "삼각지";
			} else if (station.equals("Sangsu")) {
				station = "상수";
			} else if (station.equals("Sangwolgok")) {
				station = "상월곡";
			} else if (station.equals("Saejeol")) {
				station = "새절";
			} else if (station.equals("Seokgye")) {
				station = "석계";
			} else if (station.equals("Sindang")) {
				station = "신당";
			} else if (station.equals("Anam")) {
				station = "안암";
			} else if (station.equals("Yaksu")) {
				station = "약수";
			} else if (station.equals("Yeokchon")) {
				station = "역촌";
			} else if (station.equals("Yeonsinnae")) {
				station = "연신내";
			} else if (station.equals("Wolgok")) {
				station = "월곡";
			} else if (station.equals("World Cup Stadium")) {
				station = "월드컵경기장";
			} else if (station.equals("Eungam")) {
				station = "응암";
			} else if (station.equals("Itaewon")) {
				station = "이태원";
			} else if (station.equals("Jeungsan")) {
				station = "증산";
			} else if (station.equals("Changsin")) {
				station = "창신";
			} else if (station.equals("Cheonggu")) {
				station = "청구";
			} else if (station.equals("Taereung")) {
				station = "태릉입구";
			} else if (station.equals("Hangangjin")) {
				station = "한강진";
			} else if (station.equals("Hapjeong")) {
				station = "합정";
			} else if (station.equals("Hwarangdae")) {
				station = "화랑대";
			} else if (station.equals("Hyochang park")) {
				station = "효창공원앞";
			} else if (station.equals("Gasan Digital Complex")) {
				station = "가산디지털단지";
			} else if (station.equals("Gangnam-gu Office")) {
				station = "강남구청";
			} else if (station.equals("Konkuk Univ.")) {
				station = "건대입구";
			} else if (station.equals("Express Bus Terminal")) {
				station = "고속터미널";
			} else if (station.equals("Gongneung")) {
				station = "공릉";
			} else if (station.equals("Gwangmyeongsageori")) {
				station = "광명사거리";
			} else if (station.equals("Gunja")) {
				station = "군자";
			} else if (station.equals("Namguro")) {
				station = "남구로";
			} else if (station.equals("Namseong")) {
				station = "남성";
			} else if (station.equals("Naebang")) {
				station = "내방";
			} else if (station.equals("Nowon")) {
				station = "노원";
			} else if (station.equals("Nonhyeon")) {
				station = "논현";
			} else if (station.equals("Daerim")) {
				station = "대림";
			} else if (station.equals("Dobongsan")) {
				station = "도봉산";
			} else if (station.equals("Ttukseom Resort")) {
				station = "뚝섬유원지";
			} else if (station.equals("Madeul")) {
				station = "마들";
			} else if (station.equals("Meokgol")) {
				station = "먹골";
			} else if (station.equals("Myeonmok")) {
				station = "면목";
			} else if (station.equals("Banpo")) {
				station = "반포";
			} else if (station.equals("Boramae")) {
				station = "보라매";
			} else if (station.equals("Sagajeong")) {
				station = "사가정";
			} else if (station.equals("Sangdo")) {
				station = "상도";
			} else if (station.equals("Sangbong")) {
				station = "상봉";
			} else if (station.equals("Suraksan")) {
				station = "수락산";
			} else if (station.equals("Soongsil Univ.")) {
				station = "숭실대입구";
			} else if (station.equals("Sindaebangsamgeori")) {
				station = "신대방삼거리";
			} else if (station.equals("Sinpung")) {
				station = "신풍";
			} else if (station.equals("Children's  Grand Park")) {
				// The key has two spaces between Children's and Grand, exactly like the output of
				// translate. A single-spaced version would not match and would be returned
				// unchanged.
				station = "어린이대공원";
			} else if (station.equals("Onsu")) {
				station = "온수";
			} else if (station.equals("Yongmasan")) {
				station = "용마산";
			} else if (station.equals("Jangseungbaegi")) {
				station = "장승배기";
			} else if (station.equals("Jangam")) {
				station = "장암";
			} else if (station.equals("Junggye")) {
				station = "중계";
			} else if (station.equals("Junggok")) {
				station = "중곡";
			} else if (station.equals("Junghwa")) {
				station = "중화";
			} else if (station.equals("Cheonwang")) {
				station = "천왕";
			} else if (station.equals("Cheolsan")) {
				station = "철산";
			} else if (station.equals("Cheongdam")) {
				station = "청담";
			} else if (station.equals("Isu")) {
				// Isu maps to the same Korean name as Chongshin Univ. Because the reverse chain is
				// keyed by English text, several English labels may share one Korean result.
				station = "총신대입구(이수)";
			} else if (station.equals("Taereung")) {
				station = "태릉입구";
			} else if (station.equals("Hagye")) {
				station = "하계";
			} else if (station.equals("Hak-dong")) {
				station = "학동";
			} else if (station.equals("Garak Market")) {
				station = "가락시장";
			} else if (station.equals("Gangdong-gu Office")) {
				station = "강동구청";
			} else if (station.equals("Namhansanseong")) {
				station = "남한산성입구";
			} else if (station.equals("Dandaeogeori")) {
				station = "단대오거리";
			} else if (station.equals("Moran")) {
				station = "모란";
			} else if (station.equals("Mongchontoseong")) {
				station = "몽촌토성";
			} else if (station.equals("Munjeong")) {
				station = "문정";
			} else if (station.equals("Bokjeong")) {
				station = "복정";
			} else if (station.equals("Sanseong")) {
				station = "산성";
			} else if (station.equals("Seokchon")) {
				station = "석촌";
			} else if (station.equals("Songpa")) {
				station = "송파";
			} else if (station.equals("Sujin")) {
				station = "수진";
			} else if (station.equals("Sinheung")) {
				station = "신흥";
			} else if (station.equals("Amsa")) {
				station = "암사";
			} else if (station.equals("Jamsil")) {
				station = "잠실";
			} else if (station.equals("Jangji")) {
				station = "장지";
			} else if (station.equals("Cheonho")) {
				station = "천호";
			} else if (station.equals("Gayang")) {
				station = "가양";
			} else if (station.equals("Gaehwa")) {
				station = "개화";
			} else if (station.equals("Express Bus Terminal")) {
				station = "고속터미널";
			} else if (station.equals("Airport Market")) {
				station = "공항시장";
			} else if (station.equals("Gubanpo")) {
				station = "구반포";
			} else if (station.equals("National Assembly")) {
				station = "국회의사당";
			} else if (station.equals("Gimpo Int'l Airport")) {
				// The lowercase-l spelling of the Gimpo airport name, which translate also
				// outputs, returns the same Korean name as the capital-I key above. The reverse
				// chain accepts both, so both round-trip.
				station = "김포공항";
			} else if (station.equals("Nodeul")) {
				station = "노들";
			} else if (station.equals("Noryangjin(Line9)")) {
				// Noryangjin(Line9) returns 노량진(9호선), while Noryangjin returns the plain 노량진. The
				// parenthesised suffix must be kept for the two stations to stay distinct.
				station = "노량진(9호선)";
			} else if (station.equals("Dangsan")) {
				station = "당산";
			} else if (station.equals("Dongjak")) {
				station = "동작";
			} else if (station.equals("Deungchon")) {
				station = "등촌";
			} else if (station.equals("Magongnaru")) {
				station = "마곡나루";
			} else if (station.equals("Sapyeong")) {
				station = "사평";
			} else if (station.equals("Saetgang")) {
				station = "샛강";
			} else if (station.equals("Seonyudo")) {
				station = "선유도";
			} else if (station.equals("Sinnonhyeon")) {
				station = "신논현";
			} else if (station.equals("Unju")) {
				station = "언주";
			} else if (station.equals("Samsungjungang")) {
				station = "삼성중앙";
			} else if (station.equals("Bongeun Temple")) {
				station = "봉은사";
			} else if (station.equals("Sinmokdong")) {
				station = "신목동";
			} else if (station.equals("Sinbanpo")) {
				station = "신반포";
			} else if (station.equals("Sinbanghwa")) {
				station = "신방화";
			} else if (station.equals("Yangcheon Hyanggyo")) {
				station = "양천향교";
			} else if (station.equals("Yeouido")) {
				station = "여의도";
			} else if (station.equals("Yeomchang")) {
				station = "염창";
			} else if (station.equals("Jeungmi")) {
				station = "증미";
			} else if (station.equals("Heukseok")) {
				station = "흑석";
			} else if (station.equals("Geomam")) {
				station = "검암";
			} else if (station.equals("Cheongna Int'l City")) {
				station = "청라국제도시";
			} else if (station.equals("Gyeyang")) {
				station = "계양";
			} else if (station.equals("Incheon Int'l Airport Cargo Terminal station")) {
				station = "공항화물청사";
			} else if (station.equals("Gimpo Int'l Airport")) {
				station = "김포공항";
			} else if (station.equals("Digitalmediacity ")) {
				// The key ends with a space, matching the output that translate produces for one
				// of its keys. Trimmed input would instead hit the Digitalmediacity branch above,
				// which returns the same Korean name.
				station = "디지털미디어시티";
			} else if (station.equals("Seoul Station(Airport)")) {
				// Seoul Station(Airport) returns 서울(공항철도), a Korean name separate from the plain
				// 서울 that Seoul Station gives. The parenthesised qualifiers keep the two Seoul
				// stations apart in both directions.
				station = "서울(공항철도)";
			} else if (station.equals("Unseo")) {
				station = "운서";
			} else if (station.equals("Yeongjong")) {
				station = "영종";
			} else if (station.equals("Incheon International Airport")) {
				station = "인천국제공항";
			} else if (station.equals("Hongik Univ.")) {
				station = "홍대입구";
			} else if (station.equals("Seogang")) {
				station = "서강";
			} else if (station.equals("Gaepo-dong")) {
				station = "개포동";
			} else if (station.equals("Gachon Univ.")) {
				station = "가천대";
			} else if (station.equals("Guryong")) {
				station = "구룡";
			} else if (station.equals("Daemosan")) {
				station = "대모산입구";
			} else if (station.equals("Dogok")) {
				station = "도곡";
			} else if (station.equals("Moran")) {
				station = "모란";
			} else if (station.equals("Migeum")) {
				station = "미금";
			} else if (station.equals("Bojeong")) {
				station = "보정";
			} else if (station.equals("Bokjeong")) {
				station = "복정";
			} else if (station.equals("Seohyeon")) {
				station = "서현";
			} else if (station.equals("Seolleung")) {
				station = "선릉";
			} else if (station.equals("Sunae")) {
				station = "수내";
			} else if (station.equals("Suseo")) {
				station = "수서";
			} else if (station.equals("Yatap")) {
				station = "야탑";
			} else if (station.equals("Ori")) {
				station = "오리";
			} else if (station.equals("Imae")) {
				station = "이매";
			} else if (station.equals("Jeongja")) {
				station = "정자";
			} else if (station.equals("Jukjeon")) {
				station = "죽전";
			} else if (station.equals("Taepyeong")) {
				station = "태평";
			} else if (station.equals("Hanti")) {
				station = "한티";
			} else if (station.equals("Gapyeong")) {
				station = "가평";
			} else if (station.equals("Galmae")) {
				station = "갈매";
			} else if (station.equals("Gangchon")) {
				station = "강촌";
			} else if (station.equals("Gulbongsan")) {
				station = "굴봉산";
			} else if (station.equals("Geumgok")) {
				station = "금곡";
			} else if (station.equals("Gimyujeong")) {
				station = "김유정";
			} else if (station.equals("Namchuncheon")) {
				station = "남춘천";
			} else if (station.equals("Daeseong-ri")) {
				station = "대성리";
			} else if (station.equals("Maseok")) {
				station = "마석";
			} else if (station.equals("Mangu")) {
				station = "망우";
			} else if (station.equals("Baegyang-ri")) {
				station = "백양리";
			} else if (station.equals("Sareung")) {
				station = "사릉";
			} else if (station.equals("Sangbong")) {
				station = "상봉";
			} else if (station.equals("Sangcheon")) {
				station = "상천";
			} else if (station.equals("Cheongpyeong")) {
				station = "청평";
			} else if (station.equals("Chuncheon")) {
				station = "춘천";
			} else if (station.equals("Toegyewon")) {
				station = "퇴계원";
			} else if (station.equals("Bulnae")) {
				station = "별내";
			} else if (station.equals("PyeongnaeHopyeong")) {
				station = "평내호평";
			} else if (station.equals("Ganseogogeori")) {
				station = "간석오거리";
			} else if (station.equals("Galsan")) {
				station = "갈산";
			} else if (station.equals("Gyeongin National Univ. of Education")) {
				station = "경인교대입구";
			} else if (station.equals("Gyesan")) {
				station = "계산";
			} else if (station.equals("Gyeyang")) {
				station = "계양";
			} else if (station.equals("Int'l Business District")) {
				station = "국제업무지구";
			} else if (station.equals("Gyulhyeon")) {
				station = "귤현";
			} else if (station.equals("Dongmak")) {
				station = "동막";
			} else if (station.equals("Dongsu")) {
				station = "동수";
			} else if (station.equals("Dongchun")) {
				station = "동춘";
			} else if (station.equals("Munhak Sports Complex")) {
				station = "문학경기장";
			} else if (station.equals("Bakchon")) {
				station = "박촌";
			} else if (station.equals("Bupyeong")) {
				station = "부평";
			} else if (station.equals("Bupyeong-gu Office")) {
				station = "부평구청";
			} else if (station.equals("Bupyeongsamgeori")) {
				station = "부평삼거리";
			} else if (station.equals("Bupyeong Market")) {
				station = "부평시장";
			} else if (station.equals("Seonhak")) {
				station = "선학";
			} else if (station.equals("Central Park")) {
				station = "센트럴파크";
			} else if (station.equals("Sinyeonsu")) {
				station = "신연수";
			} else if (station.equals("Arts Center")) {
				station = "예술회관";
			} else if (station.equals("Woninjae")) {
				station = "원인재";
			} else if (station.equals("Univ.of Incheon")) {
				station = "인천대입구";
			} else if (station.equals("Incheon City Hall")) {
				station = "인천시청";
			} else if (station.equals("Incheon Bus Terminal")) {
				station = "인천터미널";
			} else if (station.equals("Imhak")) {
				station = "임학";
			} else if (station.equals("Jakjeon")) {
				station = "작전";
			} else if (station.equals("BIT Zone")) {
				station = "지식정보단지";
			} else if (station.equals("Campus Town")) {
				station = "캠퍼스타운";
			} else if (station.equals("Technopark")) {
				station = "테크노파크";
			} else if (station.equals("Guri")) {
				station = "구리";
			} else if (station.equals("Guksu")) {
				station = "국수";
			} else if (station.equals("Deokso")) {
				station = "덕소";
			} else if (station.equals("Donong")) {
				station = "도농";
			} else if (station.equals("Dosim")) {
				station = "도심";
			} else if (station.equals("Mangu")) {
				station = "망우";
			} else if (station.equals("Sangbong")) {
				station = "상봉";
			} else if (station.equals("Seobinggo")) {
				station = "서빙고";
			} else if (station.equals("Sinwon")) {
				station = "신원";
			} else if (station.equals("Asin")) {
				station = "아신";
			} else if (station.equals("Yangsu")) {
				station = "양수";
			} else if (station.equals("Yangwon")) {
				station = "양원";
			} else if (station.equals("Yangjeong")) {
				station = "양정";
			} else if (station.equals("Yangpyeong(J)")) {
				// Yangpyeong(J) returns 양평(중앙선), while Yangpyeong returns 양평. The parenthesised
				// letter is what separates the two stations.
				station = "양평(중앙선)";
			} else if (station.equals("Obin")) {
				station = "오빈";
			} else if (station.equals("Oksu")) {
				station = "옥수";
			} else if (station.equals("Wangsimni")) {
				station = "왕십리";
			} else if (station.equals("Yongmun")) {
				station = "용문";
			} else if (station.equals("Yongsan")) {
				station = "용산";
			} else if (station.equals("Ungil-san")) {
				station = "운길산";
			} else if (station.equals("Wondeok")) {
				station = "원덕";
			} else if (station.equals("Eungbong")) {
				station = "응봉";
			} else if (station.equals("Ichon")) {
				station = "이촌";
			} else if (station.equals("Jungnang")) {
				station = "중랑";
			} else if (station.equals("Cheongnyangni")) {
				station = "청량리";
			} else if (station.equals("Paldang")) {
				station = "팔당";
			} else if (station.equals("Hannam")) {
				station = "한남";
			} else if (station.equals("Hoegi")) {
				station = "회기";
			} else if (station.equals("Gajwa")) {
				station = "가좌";
			} else if (station.equals("Goksan")) {
				station = "곡산";
			} else if (station.equals("Geumneung")) {
				station = "금릉";
			} else if (station.equals("Geumchon")) {
				station = "금촌";
			} else if (station.equals("Neunggok")) {
				station = "능곡";
			} else if (station.equals("Daegok")) {
				station = "대곡";
			} else if (station.equals("Digital Media City")) {
				station = "디지털미디어시티";
			} else if (station.equals("Munsan")) {
				station = "문산";
			} else if (station.equals("Baengma")) {
				station = "백마";
			} else if (station.equals("Seoul")) {
				// The bare Seoul returns 서울(경의중앙선), not the plain 서울. That plain name is reached
				// through Seoul Station or 4 Line Seoul Station.
				station = "서울(경의중앙선)";
			} else if (station.equals("Susaek")) {
				station = "수색";
			} else if (station.equals("Sinchon(Gyeongui)")) {
				// Sinchon(Gyeongui) returns 신촌(경의중앙선), while Sinchon returns 신촌. Each English form
				// picks its own Korean name.
				station = "신촌(경의중앙선)";
			} else if (station.equals("Unjeong")) {
				station = "운정";
			} else if (station.equals("Yadang")) {
				station = "야당";
			} else if (station.equals("Wollong")) {
				station = "월롱";
			} else if (station.equals("Ilsan")) {
				station = "일산";
			} else if (station.equals("Tanhyeun")) {
				station = "탄현";
			} else if (station.equals("Paju")) {
				station = "파주";
			} else if (station.equals("Pungsan")) {
				station = "풍산";
			} else if (station.equals("Haengsin")) {
				station = "행신";
			} else if (station.equals("Hwajeon")) {
				station = "화전";
			} else if (station.equals("Yangjae Citizen's Forest")) {
				station = "양재시민의숲";
			} else if (station.equals("Cheonggyesan")) {
				station = "청계산입구";
			} else if (station.equals("Pangyo")) {
				station = "판교";
			} else if (station.equals("Dongcheon")) {
				station = "동천";
			} else if (station.equals("Suji-gu office")) {
				station = "수지구청";
			} else if (station.equals("Seongbok")) {
				station = "성복";
			} else if (station.equals("Sanghyeon")) {
				station = "상현";
			} else if (station.equals("Gwanggyo Jungang")) {
				station = "광교중앙";
			} else if (station.equals("Gwanggyo")) {
				station = "광교";
			} else if (station.equals("Gusung")) {
				station = "구성";
			} else if (station.equals("Singal")) {
				station = "신갈";
			} else if (station.equals("Giheung")) {
				station = "기흥";
			} else if (station.equals("Namdong indurs Park")) {
				station = "남동인더스파크";
			} else if (station.equals("Soraepogu")) {
				station = "소래포구";
			} else if (station.equals("Sinpo")) {
				station = "신포";
			} else if (station.equals("Sungui")) {
				station = "숭의";
			} else if (station.equals("Inha Univ.")) {
				station = "인하대";
			} else if (station.equals("Songdo")) {
				station = "송도";
			} else if (station.equals("Yunsu")) {
				station = "연수";
			} else if (station.equals("walgok")) {
				// Lowercase key, matching the lowercase output of translate for this name. A
				// capitalised Walgok would pass through unchanged.
				station = "월곶";
			} else if (station.equals("Inchon Nonhyun")) {
				station = "인천논현";
			} else if (station.equals("Hogupo")) {
				station = "호구포";
			} else if (station.equals("Line Uijeongbu Light Rail")) {
				station = "의정부경전철";
			} else if (station.equals("Balgoki")) {
				station = "발곡";
			} else if (station.equals("Beomgol")) {
				station = "범골";
			} else if (station.equals("Uijeongbu Light Rail")) {
				station = "경전철의정부";
			} else if (station.equals("Uijeongbu City hall")) {
				station = "의정부시청";
			} else if (station.equals("Heungsun")) {
				station = "흥선";
			} else if (station.equals("Uijeongbu Jung-ang")) {
				station = "의정부중앙";
			} else if (station.equals("Dong-o")) {
				station = "동오";
			} else if (station.equals("Saemal")) {
				station = "새말";
			} else if (station.equals("Gyeong-gi-do provincial government")) {
				station = "경기도청북부청사";
			} else if (station.equals("Hyoja")) {
				station = "효자";
			} else if (station.equals("Gonjae")) {
				station = "곤제";
			} else if (station.equals("Eoryung")) {
				station = "어룡";
			} else if (station.equals("Songsan")) {
				station = "송산";
			} else if (station.equals("Topsuk")) {
				station = "탑석";
			} else if (station.equals("Seoul Forest")) {
				station = "서울숲";
			} else if (station.equals("Apgujeong Rodeo")) {
				station = "압구정로데오";
			} else if (station.equals("Sunjungleung")) {
				station = "선정릉";
			} else if (station.equals("Kkchiul")) {
				station = "까치울";
			} else if (station.equals("Bucheon stadium")) {
				station = "부천종합운동장";
			} else if (station.equals("Chunui")) {
				station = "춘의";
			} else if (station.equals("Sinjung-dong")) {
				station = "신중동";
			} else if (station.equals("Bucheon City holl")) {
				station = "부천시청";
			} else if (station.equals("Sang-dong")) {
				station = "상동";
			} else if (station.equals("Samsan Gymnasium")) {
				station = "삼산체육관";
			} else if (station.equals("Gulpocheon")) {
				station = "굴포천";
			} else if (station.equals("Sanggal")) {
				station = "상갈";
			} else if (station.equals("Cheongmyung")) {
				station = "청명";
			} else if (station.equals("Youngtong")) {
				station = "영통";
			} else if (station.equals("Mangpo")) {
				station = "망포";
			} else if (station.equals("Everline")) {
				station = "에버라인";
			} else if (station.equals("Gangnam Univ.")) {
				station = "강남대";
			} else if (station.equals("Jiseok")) {
				station = "지석";
			} else if (station.equals("Eojeong")) {
				station = "어정";
			} else if (station.equals("Dongbaek")) {
				station = "동백";
			} else if (station.equals("Chodang")) {
				station = "초당";
			} else if (station.equals("Samga")) {
				station = "삼가";
			} else if (station.equals("Cityholl/Yongin Univ.")) {
				station = "시청/용인대";
			} else if (station.equals("Myeongji Univ.")) {
				station = "명지대";
			} else if (station.equals("Gimryangjang")) {
				station = "김량장";
			} else if (station.equals("Undongjang/Songdamdae")) {
				station = "운동장/송담대";
			} else if (station.equals("Gojin")) {
				station = "고진";
			} else if (station.equals("Bopyeong")) {
				station = "보평";
			} else if (station.equals("Dunjun")) {
				station = "둔전";
			} else if (station.equals("Jeondae/Everland")) {
				station = "전대/에버랜드";
			} else if (station.equals("Maetankwonseon")) {
				station = "매탄권선";
			} else if (station.equals("Suwon City hall")) {
				station = "수원시청";
			} else if (station.equals("Maegyo")) {
				station = "매교";
			} else if (station.equals("Chounmasan")) {
				station = "천마산";
			} else if (station.equals("Sinnae")) {
				station = "신내";
			} else if (station.equals("Wonheung")) {
				station = "원흥";
			} else if (station.equals("Kangmae")) {
				station = "강매";
			} else if (station.equals("Dalwol")) {
				station = "달월";
			} else if (station.equals("Geomdanoryu")) {
				station = "검단오류";
			} else if (station.equals("Wanggil")) {
				station = "왕길";
			} else if (station.equals("Geomdansageori")) {
				station = "검단사거리";
			} else if (station.equals("Majeon")) {
				// The capitalised Majeon returns the plain 마전, while the lowercase majeon tested
				// near the top returns 마전(무정차). Only the case of the first letter decides between
				// them.
				station = "마전";
			} else if (station.equals("Wanjeong")) {
				station = "완정";
			} else if (station.equals("Dokjeong")) {
				station = "독정";
			} else if (station.equals("Geombawi")) {
				station = "검바위";
			} else if (station.equals("Asiadeu Complex")) {
				station = "아시아드경기장";
			} else if (station.equals("Seogucheong")) {
				station = "서구청";
			} else if (station.equals("Gajeong")) {
				station = "가정";
			} else if (station.equals("Gajeong Jungang Market")) {
				station = "가정중앙시장";
			} else if (station.equals("Seoknam")) {
				station = "석남";
			} else if (station.equals("Seobu Arts Center")) {
				station = "서부여성회관";
			} else if (station.equals("Incheongajwa")) {
				station = "인천가좌";
			} else if (station.equals("Gajaeul")) {
				station = "가재울";
			} else if (station.equals("Juangukgasandan")) {
				station = "주안국가산단";
			} else if (station.equals("Simin Park")) {
				station = "시민공원";
			} else if (station.equals("Seokbawi Market")) {
				station = "석바위시장";
			} else if (station.equals("Seokcheonsageori")) {
				station = "석천사거리";
			} else if (station.equals("Moraenae Market")) {
				station = "모래내시장";
			} else if (station.equals("Mansu")) {
				station = "만수";
			} else if (station.equals("Namdong Office")) {
				station = "남동구청";
			} else if (station.equals("Incheon Grand Park")) {
				station = "인천대공원";
			} else if (station.equals("Unyeon")) {
				station = "운연";
			} else if (station.equals("경강선")) {
				// These branches take Korean keys and return them unchanged. English text for
				// these names has no branch here and also passes through unchanged.
				station = "경강선";
			} else if (station.equals("삼동")) {
				station = "삼동";
			} else if (station.equals("경기광주")) {
				station = "경기광주";
			} else if (station.equals("초월")) {
				station = "초월";
			} else if (station.equals("곤지암")) {
				station = "곤지암";
			} else if (station.equals("신둔도예촌")) {
				station = "신둔도예촌";
			} else if (station.equals("이천")) {
				station = "이천";
			} else if (station.equals("부발")) {
				station = "부발";
			} else if (station.equals("세종대왕릉")) {
				station = "세종대왕릉";
			} else if (station.equals("여주")) {
				station = "여주";
			}
		}
		// Holds the argument unchanged in Korean mode or when no key matched, and otherwise the
		// Korean name from the first matching branch.
		return station;
	}
}
