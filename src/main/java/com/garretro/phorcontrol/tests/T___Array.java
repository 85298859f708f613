/*
 * Builds the table of test screens: GetT creates each screen object in a fixed order and calls
 * init with the same activity right after storing it, so every returned entry is ready to draw.
 * The array index of a screen is its position in this list.
 */
package com.garretro.phorcontrol.tests;

import com.garretro.phorcontrol.MainActivity;

public class T___Array {
	
	static public T_LEER[] GetT(MainActivity mainActivity){ 
	MainActivity ma=mainActivity;
	// The length must match the entries below: 47 slots for n = 0 through 46. Adding a screen
	// without raising it throws ArrayIndexOutOfBoundsException, and fewer entries leave trailing
	// null slots.
	T_LEER[] myT = new T_LEER[47];//dimension!!!!
	int n=0;
	// The first entry takes index 0 before any increment.
	myT[n] = new T_3D(); 				myT[n  ].init(ma);
	// n-+0 is n minus plus zero, so it is the slot just filled by ++n.
	myT[++n] = new T_Allgemein(); 		myT[n-+0].init(ma);
	myT[++n] = new T_Amsler(); 			myT[n-+0].init(ma);
	myT[++n] = new T_Asti(); 			myT[n-+0].init(ma);
	myT[++n] = new T_Bach(); 			myT[n-+0].init(ma);
	myT[++n] = new T_Balance(); 		myT[n-+0].init(ma);
	myT[++n] = new T_BiBal(); 			myT[n-+0].init(ma);
	myT[++n] = new T_BinoStrahl(); 		myT[n-+0].init(ma);
	myT[++n] = new T_BinoCalib(); 		myT[n-+0].init(ma);
	myT[++n] = new T_Cowen(); 			myT[n-+0].init(ma);
	myT[++n] = new T_Duane(); 			myT[n-+0].init(ma);
	myT[++n] = new T_DX(); 				myT[n-+0].init(ma);
	myT[++n] = new T_Fixpunkt();		myT[n-+0].init(ma);
	myT[++n] = new T_Haken(); 			myT[n-+0].init(ma);
	myT[++n] = new T_InnerStandard(); 	myT[n-+0].init(ma);
	myT[++n] = new T_Ishihara(); 		myT[n-+0].init(ma);
	myT[++n] = new T_Matsubara();		myT[n-+0].init(ma);
	myT[++n] = new T_Kreuz(); 			myT[n-+0].init(ma);
	myT[++n] = new T_Kreuzmuster(); 	myT[n-+0].init(ma);
	myT[++n] = new T_Lesetext(); 		myT[n-+0].init(ma);
	myT[++n] = new T_Logo(); 			myT[n-+0].init(ma);
	myT[++n] = new T_Mallet();			myT[n-+0].init(ma);
	myT[++n] = new T_Meso();			myT[n-+0].init(ma); 	
	myT[++n] = new T_Meso_Phorie();		myT[n-+0].init(ma);
	myT[++n] = new T_Meso_Stereo_Feld5x5();	myT[n-+0].init(ma);
	myT[++n] = new T_Meso_Stereo_Karo4();	myT[n-+0].init(ma);
	myT[++n] = new T_Point();			myT[n-+0].init(ma);
	myT[++n] = new T_PolaRG(); 			myT[n-+0].init(ma);
	myT[++n] = new T_RandomDot(); 		myT[n-+0].init(ma);
	myT[++n] = new T_RG(); 				myT[n-+0].init(ma);
	myT[++n] = new T_Schrage_Rauschen(); myT[n-+0].init(ma);
	myT[++n] = new T_Schober(); 		myT[n-+0].init(ma);
	myT[++n] = new T_SnellStrahl(); 	myT[n-+0].init(ma);
	myT[++n] = new T_Stereo(); 			myT[n-+0].init(ma);
	myT[++n] = new T_Strahlenkranz();	myT[n-+0].init(ma);
	myT[++n] = new T_Street(); 			myT[n-+0].init(ma);
	myT[++n] = new T_SnellStrahl(); 	myT[n-+0].init(ma);
	myT[++n] = new T_von_Graefe(); 		myT[n-+0].init(ma);
	myT[++n] = new T_Worth(); 			myT[n-+0].init(ma);
	myT[++n] = new T_Zeiger(); 			myT[n-+0].init(ma);
	myT[++n] = new T_ZFZA(); 			myT[n-+0].init(ma);	
	myT[++n] = new T_IVBS();			myT[n-+0].init(ma);
	myT[++n] = new T_ActB();			myT[n-+0].init(ma);
	myT[++n] = new T_MPH3D_KALIB();		myT[n-+0].init(ma);
	myT[++n] = new T_Querschnitt();		myT[n-+0].init(ma);
	myT[++n] = new T_Schmitz();			myT[n-+0].init(ma);
	
	// Last slot, index 46.
	myT[++n] = new T_Film();			myT[n-+0].init(ma);
	
	return myT;
	}
	
}
