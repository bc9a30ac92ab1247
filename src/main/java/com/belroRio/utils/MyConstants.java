/*
 * Holds shared string values that other code refers to by name; every member is a public static
 * String, and most are final. Final members set from literals are compile-time constants that Java
 * copies into each class that uses them, so changing a value means rebuilding those classes. Eight
 * members lack final, and any code can reassign them at run time, with every later reader seeing
 * the new value.
 */
package com.belroRio.utils;

public class MyConstants {
    /**
     * Not final, so it is not a compile-time constant: it can't serve as a switch case label, and
     * a reassignment anywhere changes what every later reader gets.
     */
    public static String bitmap="Bitmap";
    public static final String User_image = "user_image";
    public static final String Saved_Types="Saved_Types";
    public static final String Saved_typedoc="Saved_typedoc";
    public static final String Comp_saveunit="comp_saveunit";
    /**
     * cat_unit and catunit differ only by the underscore ("cat_unit" versus "catunit"), so picking
     * the wrong one gives a different string with no compiler error.
     */
    public static final String cat_unit="cat_unit";
    public static final String catunit="catunit";
    public static final String comp_id="comp_id";
    public static final String ActiveInspection="activeinspection";
    public static final String Sel_subCAtegory="Sel_subCAtegory";
    public static final String Sel_CAtegory="Sel_CAtegory";
    /**
     * The value "StructuralDetails" does not match the field name, so the name can't be used to
     * guess the string.
     */
    public static final String structural_detail="StructuralDetails";
    /**
     * Comments holds "comments" and comment holds "comment"; the names differ only in case and
     * plural, and Commentsdoc below holds "commentsdoc".
     */
    public static final String Comments="comments";
    public static final String comment="comment";
    public static final String InspectionComments="InspectionComments";
    public static final String environment_detail="environment_detail";
    public static final String inspection_detail="inspection_detail";
    public static final String inspdetail_Img="inspdetail_Img";
    public static final String inspdetail_Img_path="inspdetail_Img_path";
    public static final String comments_Img="comments_Img";
    public static final String comments_Img_path="comments_Img_path";
    public static final String env_detail_Img_path="env_detail_Img_path";
    /**
     * Non-final like bitmap, so its value can be replaced at run time.
     */
    public static String firebase_url="firebase_url";
    public static final String tempimg="tempimg";
    /**
     * Contains a space, unlike most values here.
     */
    public static final String inspect_image="Inspection Image";
    public static final String exterior_temperature="exterior_temperature";
    public static final String doc_id="doc_id";
    public static final String with_flatlot="with_flatlot";
    public static final String collaborating_agent_was_present="collaborating_agent_was_present";
    public static final String sel_collaborating_agent_was_present="sel_collaborating_agent_was_present";
    public static final String with_slopedlot="with_slopedlot";
    public static final String seller_was_present="seller_was_present";
    public static final String sel_seller_was_present="sel_seller_was_present";
    public static final String preclient="preclient";
    public static final String show_accumulation="show_accumulation";
    public static final String listing_agent_was_present="listing_agent_was_present";
    public static final String inspecteur="inspecteur";
    public static final String Editable_inspID="Editable_inspID";
    public static final String limited_inspections_due_to_winter="limited_inspections_due_to_winter";
    public static final String insp_type="insp_type";
    /**
     * insp_name and insp_Id below differ in case style, but both values match their field names
     * exactly.
     */
    public static final String insp_name="insp_name";
    public static final String fromnew="fromnew";
    public static final String sel_listing_agent_was_present="sel_listing_agent_was_present";
    public static final String present_client="present_client";
    public static final String sel_weather_type="sel_weather_type";
    /**
     * Total_inspections, Inspections and Completed_inspection keep their capitals in the value, so
     * a lower-case lookup would not match.
     */
    public static final String Total_inspections="Total_inspections";
    public static final String Inspections="Inspections";
    public static final String Completed_inspection="Completed_inspection";
    public static final String Saved_observationdoc="Saved_observationdoc";
    public static final String Saved_Observations="Saved_Observations";

    public static final String insp_Id="insp_Id";
    public static final String insp_Img="insp_Img";


    public static final String Users="Users";

    public static final String Address="Address";
    public static final String Gallery="Gallery";
    public static final String Year="Year";
    public static final String Number_of_stories="Number_of_stories";
    public static final String Address_unit="Address_unit";
    public static final String Building_type="Building_type";
    public static final String Secondry_building_type="Secondry_building_type";
    public static final String Split_level_type_structure="Split_level_type_structure";
    public static final String With_a_concrete_slab="With_a_concrete_slab";
    public static final String With_a_crawl_space="With_a_crawl_space";
    public static final String With_a_full_basement="With_a_full_basement";
    public static final String Building_structure="Building_structure";
    public static final String Bachelor_apartment_present="Bachelor_apartment_present";
    /**
     * The value "InspectionsUnit" differs from the field name Inspection_unit, with an added s and
     * no underscore.
     */
    public static final String Inspection_unit="InspectionsUnit";
    public static final String Ocupation="Ocupation";
    public static final String comp_img="comp_img";
    public static final String comp_img_path="comp_img_path";
    public static final String comp_img_pathList="comp_img_pathList";
    public static final String Comp_Signal="Comp_Signal";
    public static final String structuredoc="structuredoc";
    public static final String environmetdoc="environmetdoc";
    public static final String Commentsdoc="commentsdoc";
    public static final String inspectiondoc="inspectiondoc";


    public static final String comp_name="comp_name";
    public static final String category_name="category_name";
    public static final String category_Id="category_Id";
    public static final String First_name="First_name";
    /**
     * Values are case-sensitive: Email holds lower-case "email" and User_Id holds "user_id".
     */
    public static final String Email="email";
    public static final String User_Id="user_id";
    public static final String complete="Complete Signal";
    public static final String todo="Todo Signal";
    /**
     * Compare against these with equals, since a reassigned or built-up string is a separate
     * object from the literal.
     */
    public static  String notinsp_sig="Not Inspection signal";
    public static  String nonesig="None Signal";
    public static  String mjrrepairsig="Major Repair Signal";
    public static  String imeg_repair="Immediate Repair Signal";
    public static  String saftysig="Safety Signal";
    public static  String reviewsig="Review Signal";

    //cloud_functions
    public static final String Base_Url=System.getProperty("belroRio.base_url", "https://functions.example/");

    //Saved Details
    public static final String sel_comments="sel_comments";
    /**
     * From here to the end, every entry is a final literal whose value matches its field name.
     */
    public static final String component_detail_doc_id="component_detail_doc_id";
    public static final String Selected_CategoryID="Selected_CategoryID";
    public static final String str_Img="str_Img";
    public static final String man_year="man_year";
    public static final String man_yearpos="man_yearpos";
    public static final String insp_datetime="insp_datetime";
    public static final String stru_img_path="stru_img_path";
    public static final String sel_categories="sel_categories";
    public static final String sellers_declaration="sellers_declaration";
    public static final String details_saved="details_saved";
    public static final String inspection_author="inspection_author";
    public static final String saved_observationsist="saved_observationsist";
    public static final String saved_typeslist="saved_typeslist";
    public static final String Saved_Componentsdetail="Saved_Componentsdetail";
    public static final String saved_comp="saved_comp";
    public static final String saved_comp_doc="saved_comp_doc";
    /**
     * insp_img_path is all lower-case, while insp_Img above keeps a capital I, so the two keys
     * differ in case as well as suffix.
     */
    public static final String insp_img_path="insp_img_path";
    /**
     * The five weather words rainy, snowy, clear, cloudy and windy are lower-case strings equal to
     * their field names.
     */
    public static final String rainy="rainy";
    public static final String snowy="snowy";
    public static final String clear="clear";
    public static final String cloudy="cloudy";
    public static final String windy="windy";
    public static final String start_time="start_time";
    public static final String end_time="end_time";

}
