/*
 * Shows text as a left-to-right row of images, one per piece with a fixed gap, rebuilt and resized
 * on each setText.
 */
package fx.core.ui;

import com.badlogic.gdx.utils.Array;

import fx.core.FxImage;

public class FxBitmapFont extends FxWidget{

	private Array<FxImage> chars = new Array<FxImage>();
	private String prefix = "";
	private int span;
	

	public FxBitmapFont(String path, int span) {
		this.path = path;
		this.span = span;
	}
	
	public void setText(int number) {
		setText(number+"");
	}
	
	/**
	 * Tokens that parse as an int, such as 42 or -7, become one piece per character; other tokens
	 * stay whole, naming one image together with the prefix.
	 */
	public void setText(String str) {
		String[] tokens = str.split(" ");
		Array <String> chs = new Array<String>();
		for(int i=0;i<tokens.length;i++){
			String token = tokens[i];
			if (isNumber(token)){
				for(int j=0;j<token.length();j++){
					chs.add(""+token.charAt(j));
				}
			} else{
				chs.add(token);
			}
		}
		
		for(int i=0;i<chars.size;i++){
			FxImage ch = chars.get(i);
			ch.remove();
		}
		
		chars.clear();
		
		chars = new Array<FxImage>();
		for(int i=0;i<chs.size;i++){
			chars.add(addImage(prefix+chs.get(i), 0, 0));
		}
		
		layout(chars, span);
	}
	
	private boolean isNumber(String token){
		boolean isNum = false;
		try{
			Integer.parseInt(token);
			isNum= true;
		}catch(Exception e){}
		return isNum;
	}
	
	private void layout(Array<FxImage> imgs, int span) {
		float w = 0;
		float h = 0;
		for(int i=0;i<imgs.size;i++){
			FxImage img = imgs.get(i);
			// Each image starts after the widths before it plus span per gap: widths 10 and 12
			// with span 2 give x 0 and 12, and width (2-1)*2+22 = 24.
			img.setPosition(span *i+w, 0);
			w += img.getWidth();
			if (img.getHeight()>h)
				h = img.getHeight();
		}
		setWidth((imgs.size-1)*span+w);
		setHeight(h);
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix; 
	}
	
	@Override
	public void dispose() {
		if (chars==null)
			return;
		for(int i=0;i<chars.size;i++){
			chars.get(i).dispose();
		}
		chars.clear();
	}

}
