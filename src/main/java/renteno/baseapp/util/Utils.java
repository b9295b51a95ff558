/*
 * Static helpers for libGDX scene2d widgets and for turning money, durations and reward amounts
 * into text. The widget helpers change actors in place and return the same actor, so calls can be
 * chained; the money helpers share one NumberFormat that a static block limits to one decimal
 * place.
 */
package renteno.baseapp.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.text.NumberFormat;

public class Utils {

	private static final NumberFormat CURRENCY = NumberFormat.getInstance();
	
	/**
	 * Setting the origin first makes later rotation and scaling pivot on the centre; the actor's
	 * centre, not its lower-left corner, lands at 0,0.
	 */
	public static <T extends Actor> T centerAtZero(T actor) {
		actor.setOrigin(Align.center);
		actor.setPosition(0, 0, Align.center);
		return actor;
	}
	public static <T extends Actor> T centerAt(T actor, float x, float y) {
		actor.setOrigin(Align.center);
		actor.setPosition(x, y, Align.center);
		return actor;
	}
	
	public static String print(Viewport vp)
	{
		return " ScreenX=" + vp.getScreenX() + " ScreenY=" + vp.getScreenY() + " ScreenWidth=" + vp.getScreenWidth() + " ScreenHeight=" + vp.getScreenHeight() + " WorldWidth=" + vp.getWorldWidth() + " WorldHeight=" + vp.getWorldHeight();
	}
	
	public static void show(Actor... actors){
		for (Actor actor : actors){
			actor.setVisible(true);
		}
	}
	
	public static void hide(Actor... actors){
		for (Actor actor : actors){
			actor.setVisible(false);
		}
		
	}
	
	public static void enable(Button... actors){
		for (Button actor : actors){
			actor.setDisabled(false);
		}
	}
	
	public static void disable(Button... actors){
		for (Button actor : actors){
			actor.setDisabled(true);
		}
	}
	
	public static Table wrapToScale(Actor actor, float scale){
		Table wrap = new Table();
		
		// A 100 by 40 actor at scale 0.5 gets a 50 by 20 cell; the actor's own scale property is
		// left unchanged.
		wrap.add(actor).size(actor.getWidth() * scale, actor.getHeight() * scale);
		
		return wrap;
	}
	
	public static Label updateLabelWithCenterText(Label label, String newText, float newFontScale){
		label.setFontScale(newFontScale);
		label.setAlignment(Align.center);
		label.setText(newText);
		label.layout();
		return label;
	}
	
	// Special Properties for CURRENCY number format
	static {
		CURRENCY.setMaximumFractionDigits(1);
		// With zero minimum integer digits, 0.5 formats as ".5" with no leading zero, in a locale
		// that uses a dot.
		CURRENCY.setMinimumIntegerDigits(0);
	}
	
	public static String formatMoneyChangeShort(float money){
		String result = formatMoneyShort(money);
		// The short form of -5 is "$-5", so the minus is stripped and put in front, giving "-$5";
		// zero takes the plus branch and becomes "+$0".
		if (money < 0)
			return "-" + result.replace("-", "");
		else
			return "+" + result;
	}
	
	public static String formatMoneyChange(float money){
		String result = formatMoney(money);
		if (money < 0)
			return "-" + result.replace("-", "");
		else
			return "+" + result;
	}
	
	public static String formatMoney(float money){
		String result = CURRENCY.format(money);
		if (result.endsWith(".0"))
			result = result.replaceAll(".0", "");
		return "$" + result;
	}
	
	public static String formatMoneyShort(float money){
		return "$" + coolFormat(money, 0);
	}
	
	private static char[] suffixes = {'K', 'M', 'B', 'T', 'Q'};
	private static String coolFormat(double n, int iteration) {
		if (n < 1000)
			return String.valueOf((long) n);
	    // Truncates to tenths of a thousand: 1234 gives 12 / 10.0 = 1.2, printed "1.2K". For
	    // 1,500,000, d is 1500, so it recurses with the next suffix and prints "1.5M". Any
	    // negative value takes the first branch and prints in full with no suffix.
	    double d = ((long) n / 100) / 10.0;
	    boolean isRound = (d * 10) %10 == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway) 
	    return (d < 1000? //this determines the class, i.e. 'k', 'm' etc
	            ((d > 99.9 || isRound || (!isRound && d > 9.99)? //this decides whether to trim the decimals
	              (int) d * 10 / 10  : d + "" // (int) d * 10 / 10 drops the decimal
	             ) + "" + suffixes[iteration]) 
	            : coolFormat(d, iteration+1));
	}
	
	// Rounds the reward down to its two most significant digits
	public static long roundReward(long reward){
		int digits;
		// Counts digits by testing powers of ten: 12345 has five, so pow is 1000 and the result is
		// 12000. Below 100, including zero, pow stays 1 and the value is returned unchanged.
		for (digits = 0; reward >= Math.pow(10, digits); digits++);
		long pow = Math.max(1, (long)Math.pow(10, digits - 2));
		return reward/pow * pow;
	}
	
	public static String formatDurationSecs(long duration){
		// Works on the absolute value so each part is non-negative, then adds one leading minus:
		// -3725 gives "-1:02:05". Hours are neither padded nor capped.
		String result = String.format("%d:%02d:%02d", Math.abs(duration) / 3600, Math.abs(duration) % 3600 / 60, Math.abs(duration) % 60);
		if (duration < 0)
			result = "-" + result;
		return result;
	}
}
