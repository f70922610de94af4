package com.mimenia.diffusion;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2131034145;

    public static int ic_launcher_background = 2131034208;

    public static int purple_200 = 2131034842;

    public static int purple_500 = 2131034843;

    public static int purple_700 = 2131034844;

    public static int teal_200 = 2131034857;

    public static int teal_700 = 2131034858;

    public static int white = 2131034863;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_caption = 2131165327;

    public static int ic_control_net = 2131165330;

    public static int ic_control_net_preprocess = 2131165331;

    public static int ic_dice = 2131165332;

    public static int ic_download = 2131165333;

    public static int ic_eraser = 2131165334;

    public static int ic_extra_image = 2131165335;

    public static int ic_filter = 2131165336;

    public static int ic_history = 2131165337;

    public static int ic_image_crop = 2131165338;

    public static int ic_image_fit = 2131165339;

    public static int ic_import_history = 2131165340;

    public static int ic_input_prompt_list = 2131165341;

    public static int ic_launcher_background = 2131165343;

    public static int ic_launcher_foreground = 2131165344;

    public static int ic_line_weight = 2131165345;

    public static int ic_link = 2131165346;

    public static int ic_lock = 2131165347;

    public static int ic_model = 2131165351;

    public static int ic_photo_album = 2131165356;

    public static int ic_pin = 2131165357;

    public static int ic_pin_fill = 2131165358;

    public static int ic_prompt_library = 2131165359;

    public static int ic_redo = 2131165360;

    public static int ic_select_all = 2131165362;

    public static int ic_stop_fill = 2131165363;

    public static int ic_style = 2131165364;

    public static int ic_swap = 2131165365;

    public static int ic_tools = 2131165366;

    public static int ic_undo = 2131165367;

    public static int ic_unfavo = 2131165368;

    public static int ic_unlock = 2131165369;

    public static int ic_unselect_all = 2131165370;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;
  }

  public static final class string {
    private string() {}

    public static int action = 2131689499;

    public static int add = 2131689500;

    public static int add_column = 2131689501;

    public static int add_row = 2131689502;

    public static int add_to_custom_group = 2131690026;

    public static int add_to_favourite = 2131689503;

    public static int add_to_gallery = 2131689504;

    public static int add_to_negative_prompt = 2131689505;

    public static int add_to_prompt = 2131689506;

    public static int add_to_queue = 2131689507;

    public static int added = 2131689508;

    public static int added_to_favourite = 2131689509;

    public static int added_to_prompt = 2131689510;

    public static int adetailer = 2131689511;

    public static int already_apply = 2131689512;

    public static int app_name = 2131689514;

    public static int append_to_negative_prompt = 2131689516;

    public static int append_to_negative_prompt_success = 2131689517;

    public static int append_to_prompt = 2131689518;

    public static int append_to_prompt_success = 2131689519;

    public static int append_to_with_target = 2131689520;

    public static int applied_seed_value = 2131689521;

    public static int apply = 2131689522;

    public static int apply_lora = 2131689523;

    public static int apply_params = 2131689524;

    public static int assign_negative_prompt = 2131689525;

    public static int assign_to_negative_prompt_success = 2131689526;

    public static int assign_to_prompt = 2131689527;

    public static int assign_to_prompt_success = 2131689528;

    public static int assign_to_with_target = 2131689529;

    public static int assigned_to_prompt = 2131689530;

    public static int auto_match_with_civitai = 2131689531;

    public static int balanced = 2131689532;

    public static int btn_stop = 2131689543;

    public static int cancel = 2131689551;

    public static int civitai = 2131689555;

    public static int civitai_image_screen_title = 2131689556;

    public static int civitai_images = 2131689557;

    public static int click_to_pick_image = 2131689559;

    public static int clip_skip = 2131689560;

    public static int codeformer_visibility = 2131689563;

    public static int codeformer_weight = 2131689564;

    public static int common_region = 2131689566;

    public static int confirm = 2131689567;

    public static int control_net_preprocess_btn = 2131689568;

    public static int control_net_preprocess_module = 2131689569;

    public static int control_net_preprocess_screen_title = 2131689570;

    public static int controlnet_controltype = 2131689571;

    public static int controlnet_guidance_end = 2131689572;

    public static int controlnet_guidance_start = 2131689573;

    public static int controlnet_is_more_important = 2131689574;

    public static int controlnet_model = 2131689575;

    public static int controlnet_preprocessor = 2131689576;

    public static int controlnet_resizemode = 2131689577;

    public static int controlnet_weight = 2131689578;

    public static int crop_and_resize = 2131689579;

    public static int crop_to_fit = 2131689580;

    public static int current = 2131689581;

    public static int delete = 2131689615;

    public static int delete_items = 2131689616;

    public static int description = 2131689617;

    public static int deselect_all = 2131689618;

    public static int detection_model_confidence_threshold = 2131689619;

    public static int dialog_switch_model_content = 2131689621;

    public static int dialog_switch_model_title = 2131689622;

    public static int downloads_count = 2131689623;

    public static int draw_generate = 2131689624;

    public static int edit = 2131689626;

    public static int embedding = 2131689627;

    public static int enable = 2131689628;

    public static int enable_plugin = 2131690040;

    public static int enter_text = 2131689629;

    public static int envelope_outer_fit = 2131689630;

    public static int error = 2131689631;

    public static int export_history = 2131689635;

    public static int extras_upscaler_2_visibility = 2131689637;

    public static int fetch_civitai_model_dialog_title = 2131689640;

    public static int fetch_from_civitai = 2131689641;

    public static int file_name = 2131689642;

    public static int fill = 2131689643;

    public static int gen_image_detail_screen_title = 2131689644;

    public static int generate_btn_progress = 2131689645;

    public static int generated = 2131689646;

    public static int generating = 2131689647;

    public static int history = 2131689649;

    public static int history_detail_screen_title = 2131689650;

    public static int history_exported = 2131689651;

    public static int image_extra_screen_title = 2131689653;

    public static int image_saved_to_gallery = 2131689654;

    public static int image_sent_to_image_to_image = 2131689655;

    public static int image_to_image = 2131689656;

    public static int img2img_source_image = 2131689657;

    public static int import_all = 2131690027;

    public static int import_btn = 2131689658;

    public static int import_control_net_dialog_title = 2131689659;

    public static int import_from_folder = 2131689660;

    public static int import_history = 2131689661;

    public static int import_prompt_library_dialog_title = 2131689662;

    public static int importing = 2131689663;

    public static int importing_control_net = 2131689664;

    public static int inpaint_area = 2131689667;

    public static int inpaint_denoising_strength = 2131689668;

    public static int inpaint_dialog_title = 2131689669;

    public static int inpaint_height = 2131689670;

    public static int inpaint_mask = 2131689671;

    public static int inpaint_mask_blur = 2131689672;

    public static int inpaint_masked = 2131689673;

    public static int inpaint_not_masked = 2131689674;

    public static int inpaint_only_masked = 2131689675;

    public static int inpaint_only_masked_padding_pixels = 2131689676;

    public static int inpaint_width = 2131689677;

    public static int interrupted = 2131689678;

    public static int just_resize = 2131689680;

    public static int just_resize_latent_upscale = 2131689681;

    public static int latent_noise = 2131689682;

    public static int latent_nothing = 2131689683;

    public static int library = 2131689684;

    public static int loading = 2131689685;

    public static int login = 2131690041;

    public static int login_history_url = 2131689686;

    public static int login_url = 2131689687;

    public static int login_url_empty = 2131690042;

    public static int logout = 2131689688;

    public static int logout_success = 2131689689;

    public static int lora = 2131689690;

    public static int lora_list_screen_title = 2131689691;

    public static int lora_model_list_screen_title = 2131689692;

    public static int mask_blur = 2131689709;

    public static int mask_erosion_dilation = 2131689710;

    public static int mask_max_area_ratio = 2131689711;

    public static int mask_merge_mode = 2131689712;

    public static int mask_min_area_ratio = 2131689713;

    public static int mask_mode = 2131689714;

    public static int mask_only_the_top_k_largest_0_to_disable = 2131689715;

    public static int mask_x_offset = 2131689716;

    public static int mask_y_offset = 2131689717;

    public static int masked_content = 2131689718;

    public static int match = 2131689719;

    public static int match_all_lora = 2131689720;

    public static int match_all_model = 2131689721;

    public static int match_failed = 2131689722;

    public static int match_lora_progress = 2131689723;

    public static int match_model_dialog_title = 2131690028;

    public static int match_model_progress_text = 2131689724;

    public static int match_options = 2131689725;

    public static int matched = 2131689726;

    public static int matching_lora = 2131689727;

    public static int matching_model = 2131689728;

    public static int merge = 2131689751;

    public static int merge_and_invert = 2131689752;

    public static int mod_adetailer_enable = 2131689753;

    public static int mod_contronnetslotenable = 2131689754;

    public static int mod_hirstep = 2131689755;

    public static int mod_hrupscaler = 2131689756;

    public static int mod_reactorenable = 2131689757;

    public static int mod_slot = 2131689758;

    public static int mod_value = 2131689759;

    public static int mode = 2131689760;

    public static int model = 2131689761;

    public static int model_list_screen_title = 2131689762;

    public static int model_name = 2131689763;

    public static int model_tags = 2131689764;

    public static int model_version = 2131689765;

    public static int my_prompt_is_more_important = 2131689828;

    public static int name = 2131689829;

    public static int no = 2131689831;

    public static int no_description = 2131689832;

    public static int no_preview = 2131689833;

    public static int noise_multiplier = 2131689834;

    public static int none = 2131689835;

    public static int nsfw = 2131689837;

    public static int only_masked = 2131689840;

    public static int only_masked_padding_pixels = 2131689841;

    public static int original = 2131689842;

    public static int param = 2131689843;

    public static int param_base = 2131689844;

    public static int param_cfg_scale = 2131689845;

    public static int param_control_image = 2131689846;

    public static int param_control_mode = 2131689847;

    public static int param_control_model = 2131689848;

    public static int param_control_net = 2131689849;

    public static int param_control_weight = 2131689850;

    public static int param_denoising_strength = 2131689851;

    public static int param_embedding = 2131689852;

    public static int param_enable_hires_fix = 2131689853;

    public static int param_gfpgan_visibility = 2131689854;

    public static int param_guidance_end = 2131689855;

    public static int param_guidance_start = 2131689856;

    public static int param_height = 2131689857;

    public static int param_hires_fix = 2131689858;

    public static int param_hires_steps = 2131689859;

    public static int param_img2Img = 2131689860;

    public static int param_iter = 2131689861;

    public static int param_lora = 2131689862;

    public static int param_model = 2131689863;

    public static int param_negative_prompt = 2131689864;

    public static int param_prompt = 2131689865;

    public static int param_resize_mode = 2131689866;

    public static int param_sampler = 2131689867;

    public static int param_scale_by = 2131689868;

    public static int param_seed = 2131689869;

    public static int param_steps = 2131689870;

    public static int param_upscaler = 2131689871;

    public static int param_width = 2131689872;

    public static int params = 2131689873;

    public static int params_applied = 2131689874;

    public static int params_panel_tab_axis = 2131690029;

    public static int pick_up_a_file = 2131689880;

    public static int pickup_a_library_file = 2131689881;

    public static int processing = 2131689882;

    public static int prompts = 2131689883;

    public static int published_at = 2131689884;

    public static int queue = 2131689885;

    public static int random = 2131689886;

    public static int rating = 2131689889;

    public static int rating_count = 2131689890;

    public static int rating_stats = 2131689891;

    public static int ratio = 2131689892;

    public static int reactor = 2131689893;

    public static int reactor_codeformer_weight_fidelity = 2131689894;

    public static int reactor_gender_detect_female_only = 2131689895;

    public static int reactor_gender_detect_male_only = 2131689896;

    public static int reactor_gender_detect_no = 2131689897;

    public static int reactor_gender_detection_source = 2131689898;

    public static int reactor_gender_detection_target = 2131689899;

    public static int reactor_postprocessing_order = 2131689900;

    public static int reactor_restore_face = 2131689901;

    public static int reactor_restore_face_visibility = 2131689902;

    public static int reactor_scale_by = 2131689903;

    public static int reactor_single_source_image = 2131689904;

    public static int reactor_upscaler = 2131689905;

    public static int reactor_upscaler_visibility_if_scale_1 = 2131689906;

    public static int reading = 2131689907;

    public static int refiner = 2131689908;

    public static int refiner_model = 2131689909;

    public static int refiner_switch_at = 2131689910;

    public static int regenerate = 2131689911;

    public static int region = 2131689912;

    public static int region_count = 2131689913;

    public static int region_divider_ratio = 2131689914;

    public static int region_usecommon = 2131689915;

    public static int regional = 2131689916;

    public static int replace = 2131689917;

    public static int resize_and_fill = 2131689918;

    public static int restore_face = 2131689919;

    public static int roll = 2131689920;

    public static int save = 2131689921;

    public static int save_to_device_gallery = 2131689922;

    public static int saved_to_device_gallery = 2131689923;

    public static int saved_to_gallery = 2131689924;

    public static int scale_to_fit_inner_fit = 2131689925;

    public static int screen_history_list_title = 2131689926;

    public static int select = 2131689932;

    public static int select_a_value = 2131689933;

    public static int select_all = 2131689934;

    public static int select_column = 2131689935;

    public static int select_folder = 2131689936;

    public static int select_image = 2131689937;

    public static int select_row = 2131689938;

    public static int selected_image = 2131689940;

    public static int selected_items = 2131689941;

    public static int selected_styles = 2131689942;

    public static int send = 2131689943;

    public static int send_to_caption = 2131689944;

    public static int send_to_image_to_image = 2131689945;

    public static int send_to_prompt = 2131689946;

    public static int send_to_reactor = 2131689947;

    public static int set_by_civitai = 2131690030;

    public static int settings_screen_title = 2131689948;

    public static int size = 2131689951;

    public static int skip_already_matched = 2131689952;

    public static int slot = 2131689953;

    public static int source = 2131689955;

    public static int style_added = 2131689957;

    public static int style_deleted = 2131689958;

    public static int style_updated = 2131689959;

    public static int styles = 2131689960;

    public static int switch_image_to_fit = 2131690031;

    public static int switch_image_to_scale = 2131690032;

    public static int switch_model = 2131689962;

    public static int switching_model_sub_title = 2131690033;

    public static int switching_model_tip = 2131690034;

    public static int tab_draw = 2131689965;

    public static int tab_gallery = 2131689966;

    public static int tab_tools = 2131689967;

    public static int tagger_mode = 2131689968;

    public static int tagger_screen_title = 2131689969;

    public static int task = 2131689970;

    public static int task_done = 2131689971;

    public static int task_generating = 2131689972;

    public static int task_in_queue = 2131689973;

    public static int template = 2131689974;

    public static int template_category = 2131689975;

    public static int template_prompt = 2131689977;

    public static int template_slot = 2131689978;

    public static int tools_caption = 2131689991;

    public static int tools_control_net = 2131689992;

    public static int tools_control_net_preprocess = 2131689993;

    public static int tools_extra_image = 2131689994;

    public static int tools_lora = 2131689995;

    public static int tools_model = 2131689996;

    public static int tools_prompt_library = 2131689997;

    public static int total_prompts = 2131690000;

    public static int trigger_text = 2131690001;

    public static int upscale = 2131690002;

    public static int upscaler_1 = 2131690003;

    public static int upscaler_2 = 2131690004;

    public static int upscaling = 2131690005;

    public static int upscaling_resize = 2131690006;

    public static int upscaling_resize_h = 2131690007;

    public static int upscaling_resize_w = 2131690008;

    public static int use_cfg_scale = 2131690009;

    public static int use_checkpoint = 2131690010;

    public static int use_clip_skip = 2131690011;

    public static int use_control_net = 2131690012;

    public static int use_noise_multiplier = 2131690013;

    public static int use_sampler = 2131690014;

    public static int use_separate_width_height = 2131690015;

    public static int use_steps = 2131690016;

    public static int use_this_image = 2131690017;

    public static int use_this_lora = 2131690018;

    public static int use_this_seed = 2131690019;

    public static int use_vae = 2131690020;

    public static int vae = 2131690021;

    public static int whole_picture = 2131690022;

    public static int xaxis = 2131690023;

    public static int yaxis = 2131690024;

    public static int yes = 2131690025;

    public static int upscale_all = 2131690050;

    public static int swap_face = 2131690051;

    public static int preview = 2131690052;
  }

  public static final class style {
    private style() {}

    public static int Theme_Diffusion = 2131755553;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131886080;

    public static int data_extraction_rules = 2131886081;
  }
}
