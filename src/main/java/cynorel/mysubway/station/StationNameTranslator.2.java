package cynorel.mysubway.station;

import java.util.ArrayList;

/**
 * Maps English station names to the Korean names used for display. Only the English-to-Korean
 * direction exists here; there is no table going the other way.
 */
public class StationNameTranslator {
	/**
	 * Starts in Korean mode. In this mode translate2 hands back its argument untouched.
	 */
	private Language language = Language.MULTI_LANGUAGE_KOR;
	private ArrayList<String> cachedNames = new ArrayList<String>();

	/**
	 * Returns the Korean name for an English station name when the language is MULTI_LANGUAGE_ENG.
	 * Otherwise it returns the argument as given. The argument is compared against station names,
	 * not line names, despite the parameter name. Null is returned as null in Korean mode, but in
	 * English mode it throws a NullPointerException at the first equals call.
	 */
	public String translate2(String line) {
		// Starts from the input so that any name without a matching key, and every name in Korean
		// mode, comes back exactly as passed in.
		String station = line;

		// Korean mode skips the table entirely, so nothing is compared and nothing is looked up.
		if (language == Language.MULTI_LANGUAGE_KOR) {
			/* do nothing */
		} else if (language == Language.MULTI_LANGUAGE_ENG) {
			// Each key is matched with String.equals, which is exact: case, spaces and punctuation
			// all count, and there is no trimming. The chain stops at the first equal key, so when
			// a key appears more than once only its earliest occurrence takes effect, and any
			// change to that name's mapping must be made there. A name that matches nothing is
			// compared against all 658 keys before falling through unchanged.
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
				// Lowercase "majeon" and capitalised "Majeon" are different keys with different
				// results. "majeon" gives "마전(무정차)", while "Majeon" further down gives "마전".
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
				// "Seoul Station" and "4 Line Seoul Station" both give plain "서울". Plain "Seoul"
				// gives "서울(경의중앙선)". The parenthesised suffix is what keeps same-named stations on
				// different lines apart in the output.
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
				// The key includes the parenthesised school name, so a bare "Ssangyong" does not
				// match and is returned unchanged.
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
				// The romanised digit in parentheses is part of the key. "Jongno 3-ga" without
				// "(sam)" would not match.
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
				// This key names 1-ga, but the Korean result is the station's own name rather than
				// a literal "1가" form. Callers get "을지로입구", not a number.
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
				// The "Line4" prefix is dropped from the result. This gives the same "동대문" as the
				// plain "Dongdaemun" key, so the output does not tell the two lines apart.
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
				// Both "Chongshin Univ." and "Isu" resolve to the same combined name "총신대입구(이수)".
				// Either English form therefore yields one label.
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
				// "Gimpo Int'I Airport" and the later "Gimpo Int'l Airport" are distinct strings.
				// Both are keys, and both give "김포공항".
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
				// Plain "Yangpyeong" gives "양평". The separate key "Yangpyeong(J)" gives "양평(중앙선)",
				// so callers choose the line by the suffix on the English name.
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
				// The key has two spaces between "Children's" and "Grand". An input with a single
				// space does not match and is returned unchanged.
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
				station = "김포공항";
			} else if (station.equals("Nodeul")) {
				station = "노들";
			} else if (station.equals("Noryangjin(Line9)")) {
				// The "(Line9)" suffix selects "노량진(9호선)". Plain "Noryangjin" earlier gives "노량진",
				// so both forms can coexist in the output.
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
				// This key ends with a trailing space and only matches input that carries it.
				// "Digitalmediacity" without the space and "Digital Media City" are separate keys,
				// and all three give "디지털미디어시티".
				station = "디지털미디어시티";
			} else if (station.equals("Seoul Station")) {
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
				// Only the bare word "Seoul" reaches this entry; "Seoul Station" is a different
				// key.
				station = "서울(경의중앙선)";
			} else if (station.equals("Susaek")) {
				station = "수색";
			} else if (station.equals("Sinchon(Gyeongui)")) {
				// The "(Gyeongui)" suffix gives "신촌(경의중앙선)". Plain "Sinchon" gives "신촌".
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
				station = "월곶";
			} else if (station.equals("Inchon Nonhyun")) {
				station = "인천논현";
			} else if (station.equals("Hogupo")) {
				station = "호구포";
			} else if (station.equals("Line Uijeongbu Light Rail")) {
				// Similar keys do not give similar results. "Line Uijeongbu Light Rail" gives
				// "의정부경전철", while "Uijeongbu Light Rail" gives "경전철의정부".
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
				// The slash is part of both key and result. Callers that split names on "/" will
				// see two parts here, and likewise at the other slash entries below.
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
				// From here on the keys are already in Korean and map to themselves. These inputs
				// come back unchanged, just as unmatched names do.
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
		// This is either a Korean name from the table or the original argument, in the same form
		// it was passed in.
		return station;
	}

	/**
	 * Only MULTI_LANGUAGE_ENG enables translation; any other value leaves names as they are. The
	 * trailing comma after the last constant is allowed by Java.
	 */
	enum Language {
		MULTI_LANGUAGE_KOR, MULTI_LANGUAGE_ENG,
	}
}
