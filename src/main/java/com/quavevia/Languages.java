/*
 * Holds a fixed table of interface strings and returns one entry by row and language column. Each
 * row starts with a key, followed by Greek, English and Chinese text, so callers choose a language
 * with column 1, 2 or 3. Lookup goes only by numeric position through ret, which indexes the table
 * directly. The keys serve only a reader of the table.
 */
package com.quavevia;

/**
 * Keeps no state beyond the table. Because the table is set by an instance field initializer, each
 * new instance builds it again.
 */
public class Languages {
	
	/**
	 * Holds 51 rows, indexed 0 to 50, each with exactly four entries, so valid calls use rows 0 to
	 * 50 and columns 0 to 3. Callers reach rows only by index. Adding or removing a row anywhere
	 * but the end therefore shifts every row below it and changes the text those callers get. For
	 * example, inserting a row before err would make index 6 return the new row instead of the WMS
	 * source error. A new language needs a new entry in every row; reading that column from a row
	 * that lacks it throws.
	 */
	String strings[][]={
			
					
			{"Cancel",
			"Ακύρωση",
			"Cancel",
			"取消"
					},
					
			{"Delete",
			"Διαγραφή",
			"Delete",
			"删除"
					},
					
			{"SaveChanges",
			"Αποθήκευση",
			"Save",
			"保存更改"
					},
					
			{"wmsname",
			"Όνομα υπηρεσίας WMS",
			"Input a name for this WMS source",
			"输入这个名字WMS源"
					},
					
			{"laysername",
			"Όνομα επιπέδου",
			"Input a name of the layer",
			"该层输入一个名称"
					},
			
			
			{"sname",
			"Όνομα νέας υπηρεσίας wms",
			"Name new source",
			"新的命名来源"
					},
					
			{"err",
			"Πρέπει να εισάγεις μια έγκυρη διεύθυνση υπηρεσίας WMS",
			"You have to add a valid WMS source",
			"你必须添加有效WMS源"
					},
					
					{"err2",
					"Οι αλλαγές δεν αποθηκεύτηκαν.\nΤα πεδία ονόματος και URL δεν μπορούν να είναι κενά",
					"Your input was not saved.\nName and URL fields may not be empty",
					"您的输入未保存。\n名称和URL字段不能为空"
							},
			
					{"h",
					"Πρόσθεσε μία νέα υπηρεσία WMS",
					"Add a new WMS map source",
					"添加一个新的WMS地图源"
							},
					
					{"edits",
					"Επεξεργασία URL και ονόματος επιπέδου",
					"Edit source URL and field name",
					"编辑源URL和字段名"
							},
					
					{"nameofsource",
					"'Ονομα υπηρεσίας wms",
					"Name of wms source",
					"WMS的源名称"
							},
					
					{"urlofsource",
					"URL υπηρεσίας wms",
					"URL of wms source",
					"WMS的来源网址"
							},
					
					{"layername",
					"Όνομα επιπέδου",
					"Layer name",
					"图层名称"
							},
					
					{"lic",
					"Άδεια χρήσης",
					"License",
					"许可证"
							},
					
					{"about",
					"Πληροφορίες - Βοήθεια",
					"About - Help",
					"约 - 帮助"
							},
					
					{"gotolo",
					"Πήγαινε σε",
					"Go To",
					"转到"
							},
					
					{"yourcurrent",
					"Η θέση σου",
					"Your current location",
					"您现在的位置"
							},
					
					{"showhide",
					"Λειτουργίες Χάρτη",
					"Map Features",
					"地图功能"
							},
					
					{"streetmap",
					"Οδικός χάρτης Εμφάνιση/Απόκρυψη",
					"Street map Show/Hide",
					"街道地图显示/隐藏"
							},
					
					{"defaultloc",
					"Όρισε προκαθορισμένη θέση",
					"Set default location",
					"设置默认位置"
							},
					
					{"changelayer",
					"Αποθηκευμένοι Χάρτες",
					"Stored Maps",
					"地图连接"
							},
					
					{"gototext",
					"Όρισε νέες συντεταγμένες",
					"Set new Longitude / Latitude",
					"设置新的经度/纬度"
							},
					
					{"longitude",
					"Γεωγραφικό μήκος",
					"Longitude",
					"经度"
							},
					
					{"latitude",
					"Γεωγραφικό πλάτος",
					"Latitude",
					"纬度"
							},
					
					{"nogps",
					"Το GPS δεν είναι ενεργοποιημένο",
					"GPS or location service is not enabled",
					"GPS或位置服务未启用"
							},
					
					{"zoomlevel",
					"Επίπεδο εστίασης (zoom)",
					"Zoom Level",
					"缩放级别"
							},
					
					{"streetmaposm",
					"Οδικός χάρτης OpenStreetMap",
					"OpenStreet Map",
					"OpenStreetMap 地图"
							},
					
					{"myapps",
					"Οι εφαρμογές μου",
					"My applications",
					"我的应用"
							},
					
					{"help2",
					"Βοήθεια",
					"Help",
					"臂助"
							},
					
					{"pointtext",
					"Εμφάνιση/απόκρυψη βέλους θέσης",
					"Show/hide pointing arrow",
					"显示/隐藏箭头"
							},
					
					{"inf",
					"Πληροφορίες",
					"Information",
					"信息"
							},
					
					{"switchembeded",
					"Προκαθορισμένοι χάρτες",
					"Embeded Maps",
					"存储WMS地图"
							},
					
					{"addkml",
					"Προσθήκη αρχείων kml",
					"Add KML files",
					"添加KML文件"
							},
					
					{"legendstring",
					"Υπόμνημα χάρτη",
					"Map Legend",
					"地图图例"
							},
					
					{"autoloc",
					"Αυτόματη ενημέρωση τοποθεσίας On/Off",
					"On/Off automatic location update",
					"开启/关闭自动位置更新"
							},
					
					{"onlineservices",
					"Υπηρεσίες WMS",
					"WMS services",
					"WMS服务的列表"
							},
					
					{"satosm",
					"Αεροφωτογραφίες",
					"Aerial images",
					"航拍照片"
							},
					
					{"espana",
					"Χάρτες Ισπανίας",
					"Maps of Spain",
					"西班牙地图"
							},
					
					{"espanaorto",
					"Ορθοφωτογραφίες Ισπανίας",
					"Orth\u03bfphoto of Spain",
					"航拍照片西班牙"
							},
					
					{"austriabasemap",
					"Χάρτες Αυστρίας",
					"Austria basemaps",
					"奥地利底图"
							},
					
					{"nasa",
					"Χάρτες NASA",
					"NASA Web Maps",
					"NASA Web Maps"
							},
					
					{"weather",
					"Χάρτες Πρόγνωσης Καιρού",
					"Weather Prediction maps",
					"天气预报地图"
							},
					
					{"worldwind",
					"NASA World Wind",
					"NASA World Wind Basemap",
					"NASA World Wind"
							},
					{"australia",
					"Χάρτες Αυστραλίας",
					"Maps of Australia",
					"澳大利亚地图"

							},
							
							{"overlayer",
									"Επικάλυψη",
									"Overlay","覆盖"
									
											},
											
											{"viewlayer",
												"Προβολή",
												"View","节目"
														},
												
					{"notover",
					"Αυτός ο χάρτης δεν είναι διαθέσιμος για την λειτουργία επικάλυψης",
					"This map layer is not available as overlay","此图层不可用于覆盖"

							},
							
							{"newsandmore",
								"Νέα",
								"News",
								"新闻"

										},
					{"setprojections",
						"Προβολικά συστήματα",
						"Set map projection",
						"集地图投影"
										},
										
										{"notover2",
												"Ο οδικός χάρτης δεν είναι συμβατός με επικαλύψεις",
												"Street map is not compatible with overlays",
												"该路线图是用涂料不兼容"
														},
										
										{"worldcountries",
											"Οι χώρες του κόσμου",
											"World Countries",
											"世界各国"
													}


	};

	/**
	 * Returns the entry at the given row and language column with no bounds check of its own. An
	 * index outside the table throws ArrayIndexOutOfBoundsException, and language 0 returns the key
	 * rather than translated text. Rows are matched only by position, so the key in column 0 is
	 * never looked up.
	 */
	public String ret(int row,int language){

		// For example, ret(6, 2) reads the err row and returns "You have to add a valid WMS
		// source". ret(6, 1) returns that row's Greek text, and ret(51, 2) throws because the last
		// row is 50. Some entries contain \n, which reaches the caller as a line break.
		return strings[row][language];
	}
}
