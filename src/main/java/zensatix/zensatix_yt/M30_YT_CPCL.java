/*
 * Drives a printer over a Bluetooth port by sending text command lines, each encoded as GBK and
 * ended with CRLF by portSendCmd. connect opens the shared BluetoothPort, and every drawing method
 * then writes its commands straight through it; while the port is closed, portSendCmd returns
 * false and the command is dropped. A page is built by calling pageSetup, then the drawing methods
 * for boxes, lines, text, barcodes, QR codes and bitmaps, then print, which ends the page and can
 * add a feed byte.
 */
package zensatix.zensatix_yt;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;

public class M30_YT_CPCL {
	private static final String TAG ="M30_YT_CPCL" ;
	private final boolean LogEnable = false;
	/**
	 * Created once in the constructor and reused across connect and disconnect cycles; its isOpen
	 * flag gates each write.
	 */
	private BluetoothPort Port = null;
	/**
	 * Timeout handed to Port.open on each connect.
	 */
	private int PortTimeOut = 3000;
	
	public M30_YT_CPCL() {
		Port = new BluetoothPort();
	}

	
	/**
	 * Closing first lets connect be called on an already open port to reopen it with a new
	 * parameter. The read buffer is flushed after opening so that leftover bytes are not read
	 * later as replies.
	 */
	public void connect(String strPortParam) {				
		if (Port.isOpen)
			Port.close();
		Port.open(strPortParam, PortTimeOut);
		Port.flushReadBuffer();
	}

	public void disconnect() {
		if (Port.isOpen)
			Port.close();
	}
	  public boolean isConnected()
	  {
		  return Port.isOpen;
	  }

	/**
	 * Returns false without writing when the port is closed or GBK is unavailable; otherwise it
	 * returns Port.write's result. Most callers ignore this value.
	 */
	boolean portSendCmd(String strCmd)
	{
		if (!Port.isOpen)
		{
			return false;
		}
		
		// CRLF ends each command. A multi-line block such as the QR command gets it only after its
		// last line.
		strCmd += "\r\n";
		byte[] byteCmd;
    	try
    	{
    		byteCmd = strCmd.getBytes("GBK");
    	}
    	catch (UnsupportedEncodingException e)
    	{
    		return false; 
    	}
    	return Port.write(byteCmd, 0, byteCmd.length);        
	}
	
	/**
	 * A backFeed of 0 ends the page with PRINT; any other value, negative included, sends POPRINT.
	 * Any positive afterFeed sends exactly one feed byte.
	 */
	public void print(int backFeed, int afterFeed) {
		if (backFeed==0)
			portSendCmd("PRINT");
		else
			portSendCmd("POPRINT");
		
		if (afterFeed>0)
		{
			feed();
		}
	}

	/**
	 * Example: pageSetup(576, 400) sends "! 0 200 200 400 1" and then "PAGE-WIDTH 576".
	 */
	public void pageSetup(int width, int height) {
		portSendCmd("! 0 200 200 "+height+" 1");
		portSendCmd("PAGE-WIDTH "+width);
	}
	 
	public void drawBox(int boxWidth, int x1, int y1, int x2, int y2) {
		// Only the x coordinates are clamped to 575; y values pass through unchanged.
		if (x1>575) x1=575;
		if (x2>575) x2=575;
		portSendCmd("BOX "+x1+" "+y1+" "+x2+" "+y2+" "+boxWidth);  //X1  Y1  X2  Y2  LINE-WIDTH
	}

	public void drawLine(int lineWidth, int x1, int y1, int x2, int y2, boolean reverse) {
		if (x1>575) x1=575;
		if (x2>575) x2=575;
		// reverse sends LF instead of LINE, with the same argument order.
		if (reverse)
			portSendCmd("LF "+x1+" "+y1+" "+x2+" "+y2+" "+lineWidth);  
		else
			portSendCmd("LINE "+x1+" "+y1+" "+x2+" "+y2+" "+lineWidth);  
	}

	 /**
	  * Sends underline and bold settings, then a magnification chosen from fontSize, then one text
	  * command. Settings that are sent stay in effect for later text commands in the same page.
	  */
	 public void drawText(int left,int top,String content,int fontSize,int fontType,int underlineLevel,boolean reverse, boolean shadow) {//标签的内容，字体大小、内容等
		 int widthMul = 1;
		 int heightMul = 2;
		 int fontID = 4;
		 if (shadow)
			portSendCmd("UNDERLINE ON");
		 else
			portSendCmd("UNDERLINE OFF");				 
		 portSendCmd("SETBOLD "+underlineLevel);
				switch (fontSize)//字体大小
				{
				case 1://小号字体
					{
						widthMul = 1;
						heightMul = 1;
						fontID = 55;
					}
					break;
				case 3://大号字体
					{
						widthMul = 1;
						heightMul = 1;
						fontID = 4;
					}
					break;
				case 4://超大字体2倍宽
					{
						widthMul = 2;
						heightMul = 2;
						fontID = 1;
					}
					break;
				case 5://基础字体2倍高
					{
						widthMul = 2;
						heightMul = 2;
						fontID = 4;
					}
					break;
				case 6://超大字体4倍宽高
					{
						widthMul = 4;
						heightMul = 4;
						fontID = 1;
					}
					break;
				case 7://基础字体3倍宽高
					{
						widthMul = 3;
						heightMul = 3;
						fontID = 4;
					}
					break;
				default://中号字体
					{
						widthMul = 1;
						heightMul = 1;
						fontID = 1;
					}
					break;				
				}; 
				// Each fontSize, including unknown values, goes through the switch above, so the
				// initial multipliers and font ID are always replaced.
				portSendCmd("SETMAG "+widthMul+" "+heightMul);
				// fontType 1, 2 and 3 pick the 90, 180 and 270 rotated commands, and anything else
				// is unrotated; reverse picks the TR form of each.
				switch (fontType)//字体类型
				{
				case 1://左转90度
					{ 
					if (reverse)
						portSendCmd("TR90 "+ fontID +" 0 "+left+" "+top+" " + content);
					else
						portSendCmd("T90 "+ fontID +" 0 "+left+" "+top+" " + content); 
					}
					break;
				case 2://左转180度
					{
					if (reverse)
						portSendCmd("TR180 "+ fontID +" 0 "+left+" "+top+" " + content);
					else
						portSendCmd("T180 "+ fontID +" 0 "+left+" "+top+" " + content); 
					}
					break;
				case 3://左转270度
					{ 
					if (reverse)
						portSendCmd("TR270 "+ fontID +" 0 "+left+" "+top+" " + content);
					else
						portSendCmd("T270 "+ fontID +" 0 "+left+" "+top+" " + content); 
					}
					break;
				default://0度
					{ 
					if (reverse)
						portSendCmd("TR "+ fontID +" 0 "+left+" "+top+" " + content);
					else
						portSendCmd("TEXT "+ fontID +" 0 "+left+" "+top+" " + content); 
					}
					break;
				}
	    }
	 
	 /**
	  * Same settings as the other drawText, but content is wrapped into lines no wider than
	  * blockWidth. Note that here shadow comes before reverse in the parameter list.
	  */
	 public void drawText(int left, int top, int blockWidth, int blokHeigh,
				String content, int fontSize, int fontType, int underlineLevel, boolean shadow, boolean reverse) {
		 int widthMul = 1;
		 int heightMul = 3;
		 int fontID = 4;
		 // Estimated width of one wide character, used both for wrapping and as the vertical step
		 // between lines. An unmatched fontSize keeps 24.
		 int fontWide = 24;
		 if (shadow)
			portSendCmd("UNDERLINE ON");
		 else
			portSendCmd("UNDERLINE OFF");				 
		 portSendCmd("SETBOLD "+underlineLevel);
		 
		 switch (fontSize)//字体大小
			{
			case 1://小号字体
				{
					widthMul = 1;
					heightMul = 1;
					fontID = 55;
					fontWide = 16;
				}
				break;
			case 3://大号字体
				{
					widthMul = 1;
					heightMul = 1;
					fontID = 4;
					fontWide = 32;
				}
				break;
			case 4://超大字体2倍宽
				{
					widthMul = 2;
					heightMul = 2;
					fontID = 1;
					fontWide = 48;
				}
				break;
			case 5://基础字体2倍高
				{
					widthMul = 2;
					heightMul = 2;
					fontID = 4;
					fontWide = 64;
				}
				break;
			case 6://超大字体3倍宽高
				{
					widthMul = 3;
					heightMul = 3;
					fontID = 1;
					fontWide = 72;
				}
				break;
			case 7://基础字体3倍宽高
				{
					widthMul = 3;
					heightMul = 3;
					fontID = 4;
					fontWide = 96;
				}
				break;
			default://中号字体
				{
					widthMul = 1;
					heightMul = 1;
					fontID = 1;
				}
				break;				
			}; 		 
		 portSendCmd("SETMAG "+widthMul+" "+heightMul);
		 
		 //左右排版
		 char[] chars = content.toCharArray();
		int lineWidth = 0;
		String newLine = "";
		for (int i = 0; i < chars.length; i++) {
			// Casting to byte and back changes any char above 127. For example, 'A' (65) survives
			// unchanged, but 'é' (233) becomes 0xFFE9, so it counts as wide.
			boolean isChinese = ((char) (byte) chars[i] != chars[i]);
			if (isChinese) {
				lineWidth += fontWide;
				// Example with fontSize 3 (fontWide 32) and blockWidth 100: three wide characters
				// reach 96, and the fourth reaches 128. The first three are sent, and the fourth
				// starts the next line at width 32.
				if (lineWidth > blockWidth) {
					switch (fontType)//字体类型
					{
 
					case 1://左转90度
						{ 
						if (reverse)
							portSendCmd("TR90 "+ fontID +" 0 "+left+" "+top+" " + newLine);
						else
							portSendCmd("T90 "+ fontID +" 0 "+left+" "+top+" " + newLine); 
						}
						break;
					case 2://左转180度
						{
						if (reverse)
							portSendCmd("TR180 "+ fontID +" 0 "+left+" "+top+" " + newLine);
						else
							portSendCmd("T180 "+ fontID +" 0 "+left+" "+top+" " + newLine); 
						}
						break;
					case 3://左转270度
						{ 
						if (reverse)
							portSendCmd("TR270 "+ fontID +" 0 "+left+" "+top+" " + newLine);
						else
							portSendCmd("T270 "+ fontID +" 0 "+left+" "+top+" " + newLine); 
						}
						break;
					default://0度
						{ 
						if (reverse)
							portSendCmd("TR "+ fontID +" 0 "+left+" "+top+" " + newLine);
						else
							portSendCmd("TEXT "+ fontID +" 0 "+left+" "+top+" " + newLine); 
						}
						break;
					}						
					// The next line is placed fontWide dots lower, whichever rotation is used.
					top += fontWide;
					newLine = String.valueOf(chars[i]);
					lineWidth = fontWide;
				} else {
					newLine += String.valueOf(chars[i]);
				}
			} else {
				// Any char of 127 or below counts as half a wide character, e.g. 16 for fontWide
				// 32.
				lineWidth += (fontWide / 2);
				if (lineWidth > blockWidth) {
					switch (fontType)//字体类型
					{
 
					case 1://左转90度
						{ 
						if (reverse)
							portSendCmd("TR90 "+ fontID +" 0 "+left+" "+top+" " + newLine);
						else
							portSendCmd("T90 "+ fontID +" 0 "+left+" "+top+" " + newLine); 
						}
						break;
					case 2://左转180度
						{
						if (reverse)
							portSendCmd("TR180 "+ fontID +" 0 "+left+" "+top+" " + newLine);
						else
							portSendCmd("T180 "+ fontID +" 0 "+left+" "+top+" " + newLine); 
						}
						break;
					case 3://左转270度
						{ 
						if (reverse)
							portSendCmd("TR270 "+ fontID +" 0 "+left+" "+top+" " + newLine);
						else
							portSendCmd("T270 "+ fontID +" 0 "+left+" "+top+" " + newLine); 
						}
						break;
					default://0度
						{ 
						if (reverse)
							portSendCmd("TR "+ fontID +" 0 "+left+" "+top+" " + newLine);
						else
							portSendCmd("TEXT "+ fontID +" 0 "+left+" "+top+" " + newLine); 
						}
						break;
					}					 
					top += fontWide;
					newLine = String.valueOf(chars[i]);
					lineWidth = (fontWide / 2);
				} else {
					newLine += String.valueOf(chars[i]);
				}
			}
		}
		// Sends whatever remains after the loop, so the last line is always printed; empty content
		// sends one text command with no text.
		switch (fontType)//字体类型
		{
 
		case 1://左转90度
		{ 
		if (reverse)
			portSendCmd("TR90 "+ fontID +" 0 "+left+" "+top+" " + newLine);
		else
			portSendCmd("T90 "+ fontID +" 0 "+left+" "+top+" " + newLine); 
		}
		break;
		case 2://左转180度
		{
		if (reverse)
			portSendCmd("TR180 "+ fontID +" 0 "+left+" "+top+" " + newLine);
		else
			portSendCmd("T180 "+ fontID +" 0 "+left+" "+top+" " + newLine); 
		}
		break;
		case 3://左转270度
		{ 
		if (reverse)
			portSendCmd("TR270 "+ fontID +" 0 "+left+" "+top+" " + newLine);
		else
			portSendCmd("T270 "+ fontID +" 0 "+left+" "+top+" " + newLine); 
		}
		break;
		default://0度
		{ 
		if (reverse)
			portSendCmd("TR "+ fontID +" 0 "+left+" "+top+" " + newLine);
		else
			portSendCmd("TEXT "+ fontID +" 0 "+left+" "+top+" " + newLine); 
		}
		break;
		}
		 
	     
}
	 
	public void drawBarCode (int left,int top,String code,int BarCodeHeight,int BarWidth,int BarFine,int BarHeight)
	{		
		// Always a Code 128 barcode, with narrow width BarFine-1 (BarFine 2 sends 1), ratio 2 and
		// height BarHeight.
		portSendCmd("BARCODE 128 "+(BarFine-1)+" 2 "+BarHeight+" "+left+" "+top+" "+code);
	}
	
	public void drawQrCode(int left, int top, String  code, int cellWidth, int version, int correctLevel) {
		// The version goes out as its own command before the QR block.
		portSendCmd("SETQRVER "+version);
		// The QR block spans three lines in a single write: the header with cell width, the data
		// line, then ENDQR.
		String qr="BARCODE QR "+left+" "+top+" M 2 U "+cellWidth
			    +"\r\nMA,"+ code
			    +"\r\nENDQR";
		portSendCmd(qr);
	}

	 /**
	  * Each byte becomes two lowercase hex digits. For example, -1 masks to 255 and gives "ff",
	  * while 5 gives "5" and is padded to "05".
	  */
	 private String printHexString(byte[] b) { 
         String ret = ""; 
         for (int i = 0; i < b.length; ++i) 
         { 
             int josn = 0xff&(int)b[i]; 
                         String hex = Integer.toHexString(josn); 
             ret += (hex.length() == 1) ? ('0' + hex) : hex; 
         }
         return ret; 
   } 
	 
	public void drawGraphic(int left, int top, int width, int heigh, Bitmap bit) {
		// Bytes per row, rounded up: width 10 gives 9/8+1 = 2.
		int xloop=(width-1)/8+1;		
		
		byte[] graphic=new byte[xloop*heigh];
		int data=0;
		for (int j = 0; j < heigh; ++j )		
		{		
			for (int i = 0; i < width; ++i)
			{
				// Only pixels exactly equal to this ARGB value set a bit; every other colour stays
				// 0. The bit is MSB-first, so pixel i=9 sets 128>>1 = 64 in byte j*2+1 when width
				// is 10.
				if( bit.getPixel(i,j)==-16777216 )
				{
					data=128>>(i%8);						
					graphic[xloop*j+i/8]|=data;
				}
			}
		}
		// The bitmap is sent as one command line whose data holds 2*xloop*heigh hex characters.
		portSendCmd("EG "+xloop+" "+heigh+" "+left+" "+top+" "+printHexString(graphic));		
	}
	/**
	 * Unlike portSendCmd, this writes one raw byte with no CRLF, and returns silently when the
	 * port is closed.
	 */
	public void feed() {
		if (!Port.isOpen)
			return;   
		byte[] buffer={0x0e};    

		Port.write(buffer, 0, 1);               
	}
  

	
	public Bitmap GetBitmap(){
		return null;
	}

	public String printerStatus() {
		return "一切都没问题，帅锅～";
	}
}
