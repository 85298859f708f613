/*
 * Integer id constants, most prefixed TID_ and a few UID_, plus child-device numbers. Most ids put
 * a family in the upper digits and a variant in the lower ones, and several written in hex follow
 * the same decimal scheme. CHILD numbers index the childSetName and childName tables, which have
 * 18 rows each. The tables are instance fields, so reading them needs a TID object, while every
 * constant is static.
 */
package com.garretro.phorcontrol.define;

public class TID {
	
/**
 * 0x0064 and 0x00C8 are 100 and 200, and 0x03ec is 1004.
 */
public   final static int TID_MPH3D_KALIB	= 	0x0064;
public   final static int TID_OptoSet_B18	= 	0x00C8;
public   final static int TID_RG	     	= 	0x03ec;
/**
 * TID_C and TID_CI differ only in the hundreds digit, 20105 against 20205, as do ETDRS 20305 and
 * ETDRS_R 20405 further down.
 */
public   final static int TID_C		 		=	20105;
public   final static int TID_CI	 		=	20205;
/**
 * The seven AMSLER ids step by 100 from 18105, so the hundreds digit equals the index: AMSLER4 is
 * 18405.
 */
public   final static int TID_AMSLER1		=	18105;
public   final static int TID_AMSLER2		=	18205;
public   final static int TID_AMSLER3		=	18305;
public   final static int TID_AMSLER4		=	18405;
public   final static int TID_AMSLER5		=	18505;
public   final static int TID_AMSLER6		=	18605;
public   final static int TID_AMSLER7		=	18705;
	
	
	
	
	/**
	 * 0x8BC is 2236, 200 above TID_BiBal.
	 */
	public   final static int TID_BiBal		=	2036;
	public   final static int TID_BiBalO	= 	0x8BC;


	/**
	 * 0x984 is 2436.
	 */
	public   final static int TID_Cowen		=	0x984;

	public   final static int TID_Worth		=	9084;


	/**
	 * These are not ids; the smallest id in this class is 100, so they cannot be mistaken for one
	 * in a range check.
	 */
	public   final static int OPT_MESO_BLENDUNG  = 	4;	
	public   final static int OPT_MESO_KONTRASTNUM  = 	8;
	public   final static int OPT_MESO_KONTRASTSTEP  = 	10;
	
	/**
	 * 0x4268, 0x426C and 0x426d are 17000, 17004 and 17005. Each hundred from 17000 to 17700 then
	 * holds a triple ending 00, 04 and 05, so ISHIHARAn is 17000 + 100*(n/3) plus 0, 4 or 5 for
	 * n%3 equal to 0, 1 or 2; for n = 7 that gives 17200 + 4 = 17204.
	 */
	public   final static int TID_ISHIHARA00		=	0x4268;
	public   final static int TID_ISHIHARA01		=	0x426C;
	public   final static int TID_ISHIHARA02		=	0x426d;
	public   final static int TID_ISHIHARA03		=	17100;
	public   final static int TID_ISHIHARA04		=	17104;
	public   final static int TID_ISHIHARA05		=	17105;
	public   final static int TID_ISHIHARA06		=	17200;
	public   final static int TID_ISHIHARA07		=	17204;
	public   final static int TID_ISHIHARA08		=	17205;
	public   final static int TID_ISHIHARA09		=	17300;
	public   final static int TID_ISHIHARA10		=	17304;
	public   final static int TID_ISHIHARA11		=	17305;
	public   final static int TID_ISHIHARA12		=	17400;
	public   final static int TID_ISHIHARA13		=	17404;
	public   final static int TID_ISHIHARA14		=	17405;
	public   final static int TID_ISHIHARA15		=	17500;
	public   final static int TID_ISHIHARA16		=	17504;
	public   final static int TID_ISHIHARA17		=	17505;
	public   final static int TID_ISHIHARA18		=	17600;
	public   final static int TID_ISHIHARA19		=	17604;
	public   final static int TID_ISHIHARA20		=	17605;
	public   final static int TID_ISHIHARA21		=	17700;
	public   final static int TID_ISHIHARA22		=	17704;
	public   final static int TID_ISHIHARA23		=	17705;
	/**
	 * ISHILAND takes the hundred after ISHIHARA23's 17705, and MATSUBARAn is 17900 + n - 1, so
	 * MATSUBARA10 is 17909.
	 */
	public   final static int TID_ISHILAND			=	17800;
	
	public   final static int TID_MATSUBARA01		=	17900;
	public   final static int TID_MATSUBARA02		=	17901;
	public   final static int TID_MATSUBARA03		=	17902;
	public   final static int TID_MATSUBARA04		=	17903;
	public   final static int TID_MATSUBARA05		=	17904;
	public   final static int TID_MATSUBARA06		=	17905;
	public   final static int TID_MATSUBARA07		=	17906;
	public   final static int TID_MATSUBARA08		=	17907;
	public   final static int TID_MATSUBARA09		=	17908;
	public   final static int TID_MATSUBARA10		=	17909;
	
	

	/**
	 * 0xBDD is 3037 and 0xCA5 is 3237, so TID_Bal_ lies 200 above TID_Bal and TID_Zyklo 400 above
	 * it.
	 */
	public   final static int TID_Zyklo			=	3437;
	public   final static int TID_Bal			=	0xBDD;
	public   final static int TID_Bal_			=	0xCA5;
	
	/**
	 * All Haken ids end in 37: the V names take hundreds 0 to 3 and the H names 4 to 7, and the
	 * declaration order does not follow the values, e.g. HakenVI 8337 comes before HakenV 8237.
	 */
	public   final static int TID_HakenVO		=	8037;
	public   final static int TID_HakenVIO		=	8137;
	public   final static int TID_HakenVI		=	8337;
	public   final static int TID_HakenV		=	8237;
	
	public   final static int TID_HakenH		=	8637;
	public   final static int TID_HakenHIO		=	8537;
	public   final static int TID_HakenHI		=	8737;
	public   final static int TID_HakenHO		=	8437;
	
	/**
	 * KreuzO and KreuzOW lie 200 above Kreuz and KreuzW, the same offset as BiBalO.
	 */
	public   final static int TID_Kreuz			=	5037;
	public   final static int TID_KreuzO		=	5237;
	public   final static int TID_KreuzW		=	5137;
	public   final static int TID_KreuzOW		=	5337;
	
	/**
	 * 0xB15 is 2837 and 0xB79 is 2937.
	 */
	public   final static int TID_MalletH		=	0xB15;
	public   final static int TID_MalletV		=	0xB79;

	/**
	 * AR_RGB ids end in 04 and AR_Blend ids in 05 with shared hundreds, so AR_RGB1 10204 and
	 * AR_Blend2 10205 differ by 1.
	 */
	public   final static int TID_AR_RGB1		=	10204;
	public   final static int TID_AR_RGB2		=	10304;
	public   final static int TID_AR_RGB3		=	10404;
	
			
	/**
	 * Each R variant lies 100 above its base: D10 13237 and D10R 13337.
	 */
	public   final static int TID_D10			=	13237;
	public   final static int TID_D10R			=	13337;
	public   final static int TID_D5			=	13037;
	public   final static int TID_D5R			=	13137;
	
	public   final static int TID_Stereo20		=	12037;
	public   final static int TID_Stereo11		=	12237;
	public   final static int TID_StereoDyn		=	12337;
	public   final static int TID_StereoValenz20	=	12437;
	public   final static int TID_StereoValenz11	=	12637;
	
	public   final static int TID_Zeiger		=	11037;
	public   final static int TID_ZeigerWaagerecht=	11137;
	
	public   final static int TID_Doppelzeiger	=	11237;
	
		
	/**
	 * 0x36d5 is 14037, 200 below TID_RandomDotStufe.
	 */
	public   final static int TID_RandomDotStufe=	14237;
	public   final static int TID_RandomDotHand	=	0x36d5;
	
	/**
	 * 0x2a35 is 10805; the Maddox ids fill 10605 to 10905, horizontal below vertical.
	 */
	public   final static int TID_AR_MaddoxVer1	=	0x2a35;
	public   final static int TID_AR_MaddoxVer2	=	10905;
	
	public   final static int TID_AR_MaddoxHor1	=	10605;
	public   final static int TID_AR_MaddoxHor2	=	10705;
	
	public   final static int TID_AR_Blend1		=	10105;
	public   final static int TID_AR_Blend2		=	10205;
	public   final static int TID_AR_Blend3		=	10305;
	public   final static int TID_AR_Blend4		=	10405;

	public   final static int TID_Fix			=	10004;
	
	/**
	 * 0xdb3 is 3507; 0xe79 and 0xe15 below are 3705 and 3605.
	 */
	public   final static int TID_IVBS_Mono		=	0xdb3;

	public   final static int TID_5L1C			=	0xe79;
	public   final static int TID_5L1L			=	0xe15;

	/**
	 * 0x7530 is 30000. The Cuba, Caribbean, Welt, See, Easter, Summer, Hotel, Meer, Saulen, Girl
	 * and UserFoto families share one layout: the 2D id is a multiple of 1000, and each 3D id adds
	 * a hundreds slot plus 32, with 1 for 3D_1, 2 Weiler, 3 Gitter, 4 HK, 5 to 7 for 3D_2 to 3D_4
	 * and 8 ZFZA; Cuba_3D_3 is 30000 + 600 + 32.
	 */
	public   final static int TID_Cuba_2D				=	0x7530;
	public   final static int TID_Cuba_3D_1				=	30132;
	public   final static int TID_Cuba_3D_2				=	30532;
	public   final static int TID_Cuba_3D_3				=	30632;
	public   final static int TID_Cuba_3D_4				=	30732;
	
	
	public   final static int TID_Cuba_3D_Weiler		=	30232;
	public   final static int TID_Cuba_3D_Gitter		=	30332;
	public   final static int TID_Cuba_3D_HK			=	30432;

	public   final static int TID_Cuba_3D_ZFZA			=	30832;
	
	public   final static int TID_SnellStrahl			=	4404;
	public   final static int TID_Duane					=	4504;
	public   final static int TID_Asti1					=	4505;
	public   final static int TID_Asti2					=	4605;
	
	
	/**
	 * 0xfa4 and 0xfa6 are 4004 and 4006, so KreuzmusterDoppel lies 2 above KreuzMuster, and
	 * KreuzMusterO and both Strahlenkranz ids follow at 4104, 4204 and 4304.
	 */
	public   final static int TID_KreuzMuster			=	0xfa4;
	public   final static int TID_KreuzMusterO			=	4104;
	
	public   final static int TID_KreuzmusterDoppel		=	0xfa6;
	
	
	public   final static int TID_Strahlenkranz			=	4204;
	public   final static int TID_StrahlenkranzO		=	4304;
	
	/**
	 * 0x3840, 0x38a4 and 0x3908 are 14400, 14500 and 14600.
	 */
	public   final static int TID_SkiaAni1				=	0x3840;
	public   final static int TID_SkiaAni2				=	0x38a4;
	public   final static int TID_SkiaAni3				=	0x3908;
	
	/**
	 * 0x65 is 101, one above TID_MPH3D_KALIB.
	 */
	public   final static int TID_BINO_CALIB1			=	0x65;
	
	public   final static int TID_Bach_Acuity			=	5905;
	public   final static int TID_Bach_Contrast			=	5805;
	
	public   final static int TID_ScreenCalib			=	19304;
	public   final static int TID_SchoberRL				=	6185;
	public   final static int TID_SchoberPol			=	6287;
	public   final static int TID_Schober				=	6085;
	
	/**
	 * SCH ids ending in 37 use every hundreds digit 0 to 9 of the 16000 block, Leading 16037
	 * through Haken_Ver 16937, while FUSSBALL and EchtZahl end in 33.
	 */
	public   final static int TID_SCH_FUSSBALL			=	16033;
	public   final static int TID_SCH_Leading			=	16037;
	public   final static int TID_SCH_Spiegelei			=	16537;
	public   final static int TID_SCH_Kreis				=	16437;
	public   final static int TID_SCH_KreisL			=	16337;
	public   final static int TID_SCH_Herdplatte		=	16637;
	public   final static int TID_SCH_RLKreis			=	16737;
	public   final static int TID_SCH_Haken_Hor			=	16837;
	public   final static int TID_SCH_Haken_Ver			=	16937;
	
	public   final static int TID_SCH_StrichHor			=	16137;
	public   final static int TID_SCH_StrichVer			=	16237;
	
	public   final static int TID_SCH_EchtZahl			=	16133;
	
	
	public   final static int TID_ETDRS					=	20305;
	public   final static int TID_ETDRS_R				=	20405;
	
	
	public   final static int TID_SCHRAGE_BLAU_SCHRAGE	=	19204;
	public   final static int TID_SCHRAGE_BLAU_NOWACK	=	19104;

	/**
	 * Shares 19304 with TID_ScreenCalib, so any comparison against one of them also matches the
	 * other.
	 */
	public   final static int TID_SCHRAGE_RAUSCHEN		=	19304;

	public   final static int TID_BinoStrahl		=	4737;

	/**
	 * The Dominanz ids reuse slots 2, 3 and 4 (Weiler, Gitter, HK) of the family layout in the
	 * 23000 block, which has no 2D or 3D_n ids.
	 */
	public   final static int TID_DominanzWeiler	=	23232;
	public   final static int TID_DominanzGitter	=	23332;
	public   final static int TID_DominanzHK		=	23432;

	
	/**
	 * 0x6d60 is 28000 and 0x6de4 is 28132, the 3D_1 slot.
	 */
	public   final static int TID_Caribbean_2D				=	0x6d60;
	public   final static int TID_Caribbean_3D_1			=	0x6de4;
	public   final static int TID_Caribbean_3D_2			=	28532;
	public   final static int TID_Caribbean_3D_3			=	28632;
	public   final static int TID_Caribbean_3D_4			=	28732;

	public   final static int TID_Caribbean_3D_Weiler		=	28232;
	public   final static int TID_Caribbean_3D_Gitter		=	28332;
	public   final static int TID_Caribbean_3D_HK			=	28432;

	 
	
	public   final static int TID_Caribbean_3D_ZFZA			=	28832;

	
	
	/**
	 * 0x84d0 is 34000. Welt_2D_4O, 34100, takes slot 1 without the trailing 32, and Welt_3D_4O
	 * uses slot 9, beyond the usual 1 to 8.
	 */
	public   final static int TID_Welt_2D				=	0x84d0;
	public   final static int TID_Welt_2D_4O			=	34100;

	
	public   final static int TID_Welt_3D_1				=	34132;
	public   final static int TID_Welt_3D_2				=	34532;
	public   final static int TID_Welt_3D_3				=	34632;
	public   final static int TID_Welt_3D_4				=	34732;
	public   final static int TID_Welt_3D_4O			=	34932;
	
	public   final static int TID_Welt_3D_Gitter		=	34332;
	public   final static int TID_Welt_3D_Weiler		=	34232;
	public   final static int TID_Welt_3D_HK			=	34432;
		
	public   final static int TID_Welt_3D_ZFZA			=	34832;


	


	/**
	 * 0x6590 is 26000 and 0x686c is 26732, the 3D_4 slot.
	 */
	public   final static int TID_See_2D				=	0x6590;
	public   final static int TID_See_3D_1				=	26132;
	public   final static int TID_See_3D_2				=	26532;
	public   final static int TID_See_3D_3				=	26632;
	public   final static int TID_See_3D_4				=	0x686c;

	public   final static int TID_See_3D_Weiler			=	26232;
	public   final static int TID_See_3D_Gitter			=	26332;
	public   final static int TID_See_3D_HK				=	26432;

	 
	
	public   final static int TID_See_3D_ZFZA			=	26832;

	
	/**
	 * 0x61a8 is 25000 and 0x6484 is 25732.
	 */
	public   final static int TID_Easter_2D					=	0x61a8;
	public   final static int TID_Easter_3D_1				=	25132;
	public   final static int TID_Easter_3D_2				=	25532;
	public   final static int TID_Easter_3D_3				=	25632;
	public   final static int TID_Easter_3D_4				=	0x6484;

	public   final static int TID_Easter_3D_Weiler		=	25232;
	public   final static int TID_Easter_3D_Gitter			=	25332;
	public   final static int TID_Easter_3D_HK			=	25432;

	 
	
	public   final static int TID_Easter_3D_ZFZA			=	25832;

	
	
	
	

	/**
	 * 0x7148 is 29000 and 0x7424 is 29732.
	 */
	public   final static int TID_Summer_2D					=	0x7148;
	public   final static int TID_Summer_3D_1			=	29132;
	public   final static int TID_Summer_3D_2			=	29532;
	public   final static int TID_Summer_3D_3			=	29632;
	public   final static int TID_Summer_3D_4			=	0x7424;

	public   final static int TID_Summer_3D_Weiler			=	29232;
	public   final static int TID_Summer_3D_Gitter		=	29332;
	public   final static int TID_Summer_3D_HK			=	29432;

	 
	
	public   final static int TID_Summer_3D_ZFZA		=	29832;

	
	
	/**
	 * 0x7918 is 31000 and 0x7bf4 is 31732.
	 */
	public   final static int TID_Hotel_2D					=	0x7918;
	public   final static int TID_Hotel_3D_1				=	31132;
	public   final static int TID_Hotel_3D_2				=	31532;
	public   final static int TID_Hotel_3D_3				=	31632;
	public   final static int TID_Hotel_3D_4				=	0x7bf4;

	public   final static int TID_Hotel_3D_Weiler			=	31232;
	public   final static int TID_Hotel_3D_Gitter			=	31332;
	public   final static int TID_Hotel_3D_HK				=	31432;

	 
	
	public   final static int TID_Hotel_3D_ZFZA				=	31832;

	
	
	/**
	 * 0x7d00 is 32000 and 0x7fdc is 32732.
	 */
	public   final static int TID_Meer_2D					=	0x7d00;
	public   final static int TID_Meer_3D_1					=	32132;
	public   final static int TID_Meer_3D_2					=	32532;
	public   final static int TID_Meer_3D_3					=	32632;
	public   final static int TID_Meer_3D_4					=	0x7fdc;

	public   final static int TID_Meer_3D_Weiler			=	32232;
	public   final static int TID_Meer_3D_Gitter			=	32332;
	public   final static int TID_Meer_3D_HK				=	32432;

	 
	
	public   final static int TID_Meer_3D_ZFZA				=	32832;

	
	
	/**
	 * 0x88b8 is 35000. Desk differs from the family layout: Desk_3D sits in slot 1, and R, L and B
	 * take slots 5, 6 and 7.
	 */
	public   final static int TID_Desk_2D					=	0x88b8;
	
	public   final static int TID_Desk_3D					=	35132;
	public   final static int TID_Desk_3D_B					=	35732;
	public   final static int TID_Desk_3D_L					=	35632;
	public   final static int TID_Desk_3D_R					=	35532;
	public   final static int TID_Desk_Weiler				=	35232;
	public   final static int TID_Desk_3D_Gitter			=	35332;
	public   final static int TID_Desk_3D_HK				=	35432;
	public   final static int TID_Desk_3D_ZFZA				=	35832;
	
	
	
	
	
	/**
	 * 0x80e8 is 33000.
	 */
	public   final static int TID_Saulen_2D					=	0x80e8;
	public   final static int TID_Saulen_3D_1				=	33132;
	public   final static int TID_Saulen_3D_2				=	33532;
	public   final static int TID_Saulen_3D_3				=	33632;
	public   final static int TID_Saulen_3D_4				=	33732;

	public   final static int TID_Saulen_3D_Weiler			=	33232;
	public   final static int TID_Saulen_3D_Gitter			=	33332;
	public   final static int TID_Saulen_3D_HK				=	33432;

	 
	
	public   final static int TID_Saulen_3D_ZFZA			=	33832;

	
	
	/**
	 * 0x6978 is 27000.
	 */
	public   final static int TID_Girl_2D					=	0x6978;
	public   final static int TID_Girl_3D_1					=	27132;
	public   final static int TID_Girl_3D_2					=	27532;
	public   final static int TID_Girl_3D_3					=	27632;
	public   final static int TID_Girl_3D_4					=	27732;

	public   final static int TID_Girl_3D_Weiler			=	27232;
	public   final static int TID_Girl_3D_Gitter			=	27332;
	public   final static int TID_Girl_3D_HK				=	27432;

	 
	
	public   final static int TID_Girl_3D_ZFZA				=	27832;

	
	
	/**
	 * 0x5DC0 is 24000; TID_USERFOTO_3D_ZFZA, spelled in capitals, is 24832, this family's ZFZA
	 * slot.
	 */
	public   final static int TID_UserFoto_2D					=	0x5DC0;
	public   final static int TID_UserFoto_3D_1				=	24132;
	public   final static int TID_UserFoto_3D_2				=	24532;
	public   final static int TID_UserFoto_3D_3				=	24632;
	public   final static int TID_UserFoto_3D_4				=	24732;

	public   final static int TID_UserFoto_3D_Weiler			=	24232;
	public   final static int TID_UserFoto_3D_Gitter			=	24332;
	public   final static int TID_UserFoto_3D_HK				=	24432;
	
	public   final static int TID_USERFOTO_3D_ZFZA	=24832;
	
	/**
	 * PunkteO lies 100 above Punkte, not 200 as for the Kreuz and BiBal O variants.
	 */
	public   final static int TID_PunkteO				=	7104;
	public   final static int TID_Punkte				=	7004;

													
	/**
	 * 0x55F0 is 22000 and 0x5780 below is 22400; each FOTO pairs a 2D id ending in 00 with a 3D id
	 * ending in 32 in the same hundred, e.g. FOTO3 22500 and 22532.
	 */
	public   final static int TID_SLIDE					=	22200;
	public   final static int TID_FOTO					=	22100;
	public   final static int TID_LOGO					=	0x55F0;
	public   final static int TID_Querschnitt			=	22300;

	public   final static int TID_FOTO2_3D					=	22432;
	public   final static int TID_FOTO2_2D					=	0x5780;
	
	public   final static int TID_FOTO_3D					=	22132;
	public   final static int TID_FOTO3_3D					=	22532;
	public   final static int TID_FOTO3_2D					=	22500;
	
	public   final static int TID_FOTO4_3D					=	22632;
	public   final static int	TID_FOTO4_2D				=	22600;
	
	public   final static int TID_FOTO5_3D					=	22732;
	public   final static int	TID_FOTO5_2D				=	22700;
	
	public   final static int	UID_FeV1				=	90003;
	public   final static int	UID_FeV2				=	90004;
	
	public   final static int	TID_MAP				=	50100;
	
	/**
	 * 0xA410 is 42000, 100 below TID_Landkarte.
	 */
	public   final static int	TID_Noten				=	0xA410;
	
	public   final static int	TID_Landkarte				=	42100;
	
	public   final static int	TID_Film_50				=	51000;
	public   final static int	TID_Film_70				=	51100;
	public   final static int	TID_Film_100			=	51200;
	
	
	/**
	 * 0x15F90, 0x15F91 and 0x15F92 are 90000 to 90002, so with FeV, T5 and T6 the UID ids fill
	 * 90000 to 90006; each one exceeds 65535.
	 */
	public   final static int	UID_G25		=	0x15F90;
	public   final static int	UID_T5	=	90005;
	public   final static int	UID_T6	=	90006;
	public   final static int	UID_G37		=	0x15F91;
	public   final static int	UID_MESO	=	0x15F92;

	/**
	 * 0xC350 is 50000; TID_MAP and TID_MED follow at 50100 and 50200.
	 */
	public   final static int	TID_NOTE			= 	0xC350;
	public   final static int	TID_MED				= 	50200;
	
	
	
	/**
	 * From TID_MESO's 0x9C40 (40000) these step by 100 through 40800, and the PHORIE_BALL and
	 * STEREO ids continue the run to 41300.
	 */
	public   final static int	TID_STRASSE07_SATZ1	= 	40100;
	public   final static int	TID_STRASSE07_SATZ2	= 	40200;
	
	public   final static int	TID_STRASSE08_SATZ1	= 	40300;
	public   final static int	TID_STRASSE08_SATZ2	= 	40400;
	
	public   final static int	TID_ALLGEMEIN_SATZ1	= 	40500;
	public   final static int	TID_ALLGEMEIN_SATZ2	= 	40600;	
	public   final static int	TID_ALLGEMEIN_SATZ3	= 	40700;	
	public   final static int	TID_ALLGEMEIN_SATZ4	= 	40800;
	
	public   final static int	TID_MESO			= 	0x9C40;

	public   final static int	TID_PHORIE_BALL_H	= 	40900;
	public   final static int	TID_PHORIE_BALL_V	= 	41000;

	public   final static int	TID_STEREO_KARO4	= 	41100;	
	
	public   final static int	TID_STEREO_FELD5x5	= 	41200;	
	public   final static int	TID_STEREO_RANDOMDOT= 	41300;	
	
	/**
	 * FT ids end in 05 with hundreds 0 to 6 of the 21000 block, out of declaration order: BIRK5 is
	 * 21005 and Jaeger 21605.
	 */
	public   final static int	TID_FT_Medecine		= 21105;
	public   final static int	TID_FT_Nederlanders	= 21205;
	public   final static int	TID_FT_ParinaudGloire	= 21305;
	public   final static int	TID_FT_ParinaudStMichel	= 21405;
	public   final static int	TID_FT_Jaeger			= 21605;
	public   final static int	TID_FT_BIRK5			= 21005;
	public   final static int	TID_FT_ParinaudRaboliot	= 21505;

	// Set names indexed by CHILD id
	final String[] childSetName = {"", "", "MO", "NiDIT", "TA8", "TA279", "TOA", "TOC", "TOBF", "Rossano", "Lea", "MO3",
			"Oesterberg", "H3100", "RC420", "CS600", "B18", "B19r"};

	// Child entry names per set, indexed like childSetName
	final String[][] childName = {new String[0], {"g01", "g02", "g03", "g04"},
			{"gM0", "gM1", "gM2", "gM3", "gM4", "gM5", "gM6", "gM7", "gM8"}, {"gN0", "gN1", "gN2", "gN3", "gN4", "gN5"},
			{"gA0", "gA1", "gA2", "gA3", "gA4", "gA5", "gA6"}, {"gB0", "gB1", "gB2", "gB3", "gB4", "gB5", "gB6"},
			{"gTA", "gTB", "gTC", "gTD", "gTE", "gTF", "gTG"}, {"gT4", "gT5", "gT6", "gT7", "gT8", "gT9"},
			{"gT0", "gT1", "gT2", "gT3"}, {"gR0", "gR1", "gR2", "gR3", "gR4", "gR5", "gR6", "gR7"},
			{"gL1", "gL2", "gL3", "gL4"},
			{"gMA", "gMB", "gMC", "gMD", "gME", "gMF", "gMG", "gMH", "gMI", "gMJ", "gMK", "gML"},
			{"gOA", "gOB", "gOC", "gOD", "gOE", "gOF", "gOG", "gOH", "gOI", "gOJ", "gOK", "gOL"},
			{"gH0", "gH1", "gH2", "gH3"}, {"gO0", "gO1", "gO2", "gO3", "gO4", "gO5"},
			{"gCA", "gCB", "gCE", "gCF", "gCG", "gCH", "gCJ", "gCK", "gCS", "gCT", "gCY"},
			{"gEA", "gEB", "gEC", "gED", "gEE", "gEF"}, {"gEG", "gEH", "gEI", "gEJ", "gEK"}};

	/**
	 * Only ids 0 to 17 have rows in the two tables; MO (2) gives set "MO" with entries "gM0" to
	 * "gM8", while PHOR (1) has an empty set name but four entries, "g01" to "g04".
	 */
	public static final class CHILD {
		public   final static int	CHILD_ID_B18	=	16;
		public   final static int	CHILD_ID_B19r	=	17;
		public   final static int	CS600IR			=	15;
		public   final static int	H3100			=	13;
		public   final static int	LEA				=	10;
		/**
		 * Slot 11 holds set name "MO3" and twelve entries, "gMA" to "gML".
		 */
		public   final static int	M3000			=	11;
		public   final static int	MO				=	2;
		public   final static int	NIDIT			=	3;
		public   final static int	OESTERBERG		=	12;
		/**
		 * Slot 0 of both tables is empty, and no CHILD id equals 0.
		 */
		public   final static int	PHOR			=	1;
		public   final static int	RC420			=	14;
		public   final static int	ROSSANO			=	9;
		public   final static int	TA279			=	5;
		public   final static int	TA8				=	4;
		public   final static int	TOA				=	6;
		public   final static int	TOBF			=	8;
		public   final static int	TOC				=	7;
		public   final static int	_MAX_			=	20;
	}

}
