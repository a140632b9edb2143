package com.meltavex.stage;

/**
 * Each int[] lists attribute resource IDs in ascending order, with type byte 0x01; for example,
 * 2130771980 = 0x7F01000C. Each Name_attr int is a position in that array, and in the TypedArray
 * that obtainStyledAttributes returns for it. An array and its index constants must change
 * together.
 */
public final class R$styleable {

	/**
	 * Only the reference is final. All callers share this one array, so an element written
	 * anywhere changes every later lookup through it. Index 8, CircleFlowIndicator_activeRadius,
	 * reads 2130771988.
	 */
	public static final int[] CircleFlowIndicator = { 2130771980,
			2130771981, 2130771982, 2130771983,
			2130771984, 2130771985, 2130771986,
			2130771987, 2130771988 };
	public static final int CircleFlowIndicator_activeColor = 0;
	public static final int CircleFlowIndicator_activeRadius = 8;
	public static final int CircleFlowIndicator_activeType = 6;
	public static final int CircleFlowIndicator_centered = 3;
	public static final int CircleFlowIndicator_circleSeparation = 7;
	public static final int CircleFlowIndicator_fadeOut = 4;
	public static final int CircleFlowIndicator_inactiveColor = 1;
	public static final int CircleFlowIndicator_inactiveType = 5;
	public static final int CircleFlowIndicator_radius = 2;
	/**
	 * This array has 14 entries, so valid DonutProgress_ indexes run from 0 to 13. Index 0,
	 * donut_progress, reads 2130771997.
	 */
	public static final int[] DonutProgress = { 2130771997,
			2130771998, 2130771999,
			2130772000, 2130772001,
			2130772002, 2130772003,
			2130772004, 2130772005,
			2130772006, 2130772007,
			2130772008, 2130772009,
			2130772010 };
	public static final int DonutProgress_donut_background_color = 10;
	public static final int DonutProgress_donut_finished_color = 3;
	public static final int DonutProgress_donut_finished_stroke_width = 4;
	public static final int DonutProgress_donut_inner_bottom_text = 11;
	public static final int DonutProgress_donut_inner_bottom_text_color = 13;
	public static final int DonutProgress_donut_inner_bottom_text_size = 12;
	public static final int DonutProgress_donut_max = 1;
	public static final int DonutProgress_donut_prefix_text = 8;
	public static final int DonutProgress_donut_progress = 0;
	public static final int DonutProgress_donut_suffix_text = 9;
	public static final int DonutProgress_donut_text_color = 7;
	public static final int DonutProgress_donut_text_size = 6;
	public static final int DonutProgress_donut_unfinished_color = 2;
	public static final int DonutProgress_donut_unfinished_stroke_width = 5;
	public static final int[] PullScrollView = { 2130771968,
			2130771969, 2130771970 };
	public static final int PullScrollView_header = 0;
	public static final int PullScrollView_headerHeight = 1;
	public static final int PullScrollView_headerVisibleHeight = 2;
	public static final int[] RoundProgressBar = { 2130771971,
			2130771972, 2130771973, 2130771974,
			2130771975, 2130771976, 2130771977, 2130771978 };
	public static final int RoundProgressBar_max = 5;
	public static final int RoundProgressBar_roundColor = 0;
	public static final int RoundProgressBar_roundProgressColor = 1;
	public static final int RoundProgressBar_roundWidth = 2;
	public static final int RoundProgressBar_style = 7;
	public static final int RoundProgressBar_textColor = 3;
	public static final int RoundProgressBar_textIsDisplayable = 6;
	public static final int RoundProgressBar_textSize = 4;
	/**
	 * Themes_waveViewStyle (0) reads 2130771995, and Themes_donutProgressStyle (1) reads
	 * 2130771996.
	 */
	public static final int[] Themes = { 2130771995,
			2130771996 };
	public static final int Themes_donutProgressStyle = 1;
	public static final int Themes_waveViewStyle = 0;
	public static final int[] ViewFlow = { 2130771979 };
	public static final int ViewFlow_sidebuffer = 0;
	public static final int[] WaveView = { 2130771989,
			2130771990, 2130771991, 2130771992,
			2130771993, 2130771994 };
	public static final int WaveView_above_wave_color = 0;
	public static final int WaveView_blow_wave_color = 1;
	public static final int WaveView_progress = 2;
	public static final int WaveView_wave_height = 4;
	public static final int WaveView_wave_hz = 5;
	public static final int WaveView_wave_length = 3;
}
