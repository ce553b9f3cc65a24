/*
 * Constructing this MIDlet captures the Display and starts a Kernel. Static helpers wrap text into
 * Kernel.InfoLines by font width and convert strings and ints to and from little-endian bytes.
 * Reading uses instance state: EasyReader stores the stream and encoding, readStream loads the
 * whole stream into str once, and readLine, readAll and read consume str from the shared position
 * pos. EasyReader must run before any read, since readStream needs is and enc.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class SMIDlet extends MIDlet
{
private static Kernel pKernel;//微内核所有管理器的核心
public static Display disp;//显示类
static
{
	
	System.gc();//垃圾收集
}
public SMIDlet()
{
	this.act_stop=true;
	this.goExit=false;//数据初始化
	SMIDlet.disp=Display.getDisplay(this);//表示midlet类

	pKernel=new Kernel(this);//启动程序
	
}
protected void pauseApp(){}//暂停应用

protected void startApp(){}//开始应用

protected void destroyApp(boolean unconditional)//销毁应用
{
	SMIDlet.disp.setCurrent(null);//交还显示控制权

	pKernel=null;
	this.notifyDestroyed();
	
}
public static boolean act_stop;
public static boolean goExit;


public static void BuildInfo(String infostr)//产生提示信息文字缓冲集合,默认行宽161
{
	BuildInfo(infostr,161);
}
/**
 * Each pass asks LineChar how many characters fit in len pixels, stores that piece and continues
 * with the rest; a 0 answer means the remainder fits and ends the loop.
 */
public static void BuildInfo(String infostr,int len)
{
	Kernel.InfoLines=null;
	Kernel.InfoLines=new Vector();
	while(true)
	{
		int tmpint=SMIDlet.LineChar(infostr,Kernel.DefaultFont,len,false);
		if (tmpint==0)
		{
			Kernel.InfoLines.addElement(infostr);break;
		}
		else
		{
			String tmpStr;
			// A cut ending on a newline counts it but drops it from the stored line, so "ab\ncd"
			// gives "ab" and "cd".
			if (infostr.charAt(tmpint-1)=='\n') tmpStr=infostr.substring(0,tmpint-1);
			else tmpStr=infostr.substring(0,tmpint);
			Kernel.InfoLines.addElement(tmpStr);
			infostr=infostr.substring(tmpint,infostr.length());
		}
	}
}



/**
 * Returns how many leading characters form the next line, or 0 when the whole string fits with no
 * newline; len holds the index of the last character that fit.
 */
public static int LineChar(String str,Font font,int linewd,boolean fullword)
{
	int len = 0, wd = 0, i;
	for (i = 0; i < str.length(); i++)
	{
		if (str.charAt(i) == '\n') 
			{
			// A newline at index i returns i+1 so the caller consumes it; at index 0 this yields
			// 1, an empty line.
			if (i==0) return len+1;//遇到换行符即断行
			else return len+2;
			}
		wd += font.charWidth(str.charAt(i));
		if (wd > linewd)
			{
			if (fullword == true)
			{
				// Scanning back, the line is cut just after the nearest character below '0' or at
				// or above 128, such as a space; if none exists the width cut stands.
				for (int j = len; j >= 0; j--)
					if (str.charAt(j) < '0' || str.charAt(j) >= 128)
					{
						len = j;break;
					}
			}
			// Overflow at index i returns i, the characters before it; if even the first character
			// is too wide the result is still 1, so BuildInfo always advances.
			return len+1;
			}
		len = i;
	}
	return 0;
}

/**
 * Decodes little-endian character pairs until past iEnd or a zero pair; bytes 0x41 0x00 yield "A".
 */
public static String Byte2Unicode(byte[] iBytes,int iBegin,int iEnd)
{
	 int j;
 	StringBuffer theResult = new StringBuffer();
  for (j=iBegin; j<=iEnd; j+=2)
   {
    if (iBytes[j]==0 && iBytes[j + 1]==0) break;
    theResult.append( (char) ( (0xff & iBytes[j]) | (iBytes[j + 1] << 8)));
   }
 	return new String(theResult); 	
}



public static byte[] Unicode2Byte(String s)
{
  int len = s.length();
  byte[] abyte = new byte[len << 1];
  int j = 0;
  for(int i = 0; i < len; i++)
  {
   char c = s.charAt(i);
   abyte[j++] = (byte)(c & 0xff);
   abyte[j++] = (byte)(c >> 8);
  }
  return abyte;
} 

/**
 * Writes num low byte first: 0x12345678 becomes 78 56 34 12.
 */
public static void Int2Byte(byte[] data,int offset,int num) 
{
	data[offset]=(byte)(num & 0x000000ff );
	data[offset+1]=(byte)((num >> 8) & 0x000000ff );
	data[offset+2]=(byte)((num >> 16) & 0x000000ff );
	data[offset+3]=(byte)(num >> 24 );
}

/**
 * Adding 256 to negative bytes undoes sign extension, so this reverses Int2Byte.
 */
public static int Byte2Int(byte[] data,int offset) {
		int num,tmpint;

			num=data[offset];
			if (num<0) num=256+num;
			tmpint=data[offset+1];
			if (tmpint<0) tmpint=256+tmpint;
			num += (tmpint << 8);
			tmpint=data[offset+2];
			if (tmpint<0) tmpint=256+tmpint;
			num += (tmpint << 16);
			tmpint=data[offset+3];
			if (tmpint<0) tmpint=256+tmpint;
			num += (tmpint << 24);
		return num;
}
/*
 * 辅助读取器
 * @param is 输入流对象
 * @param encoding 字符编码定义，支持 UTF8 和 Unicode
 * @throws java.io.UnsupportedEncodingException 当不支持给定的字符编码时抛出
 */
private int enc,pos;
private InputStream is;
public String str;//读取进来的字类中字符串内容呀
/**
 * Maps the name to code 10 or 20, which readStream switches on.
 */
public void EasyReader(InputStream is, String enc) throws UnsupportedEncodingException {
	this.is = is;
	if ("UTF8".equals(enc)) {
		this.enc = 10;
	} else if ("Unicode".equals(enc)) {
		this.enc = 20;
	} else {
		throw new UnsupportedEncodingException(enc);
	}
}
/**
 * 读取一行，如果到达文件尾部，则返回null，遇到的空行则返回""
 * @return 下一行字符串，或者null表示文件尾部
 * @throws java.io.IOException
 */
public String readLine() throws IOException {
	if (str == null) {
		readStream();
	}
	if (pos >= str.length()) {
		return null;
	}
	// With no further newline the rest is the last line and pos reaches the end, so the next call
	// returns null.
	int idx = str.indexOf('\n', pos);
	if (idx == -1) {
		idx = pos;
		pos = str.length();
		return str.substring(idx);
	}
	String sub = str.substring(pos, idx);
	pos = idx+1;
	if (sub.endsWith("\r")) {
		return sub.substring(0, sub.length()-1);
	} else {
		return sub;
	}
}
/**
 * 一次性将整个文件全部读出
 * @return
 * @throws java.io.IOException
 */
public String readAll() throws IOException {
	if (str == null) {
		readStream();
	}
	if (pos >= str.length()) {
		return null;
	}
	StringBuffer buf = new StringBuffer();
	String line;
	while (null!=(line=readLine())) 
	{
		// Continues from pos, skips empty lines and ends each kept line with '\n'.
		if (!line.equals("")) 
		{
			buf.append(line);
			buf.append('\n');
		}
	}
	System.out.println(""+buf.toString());
	return buf.toString();
}
/**
 * 读取给定长度的字符流
 * @param cbuf
 * @param off
 * @param len
 * @return
 * @throws java.io.IOException
 */
public int read(char[] cbuf, int off, int len) throws IOException {
	if (str == null) {
		readStream();
	}
	if (len > str.length()-pos) {
		len = str.length()-pos;
	}
	str.getChars(pos, pos+len, cbuf, off);
	pos += len;
	return len;
}
/**
 * 关闭字符流
 * @throws java.io.IOException
 */
public void close() throws IOException {
	is.close();
}
/**
 * 将输入流中所有的内容读入到对象内部，在后续的读取操作中，将从缓冲中提取内容。
 * @throws java.io.IOException
 */
public void readStream() throws IOException 
	{
try
{
	final int BLOCKSIZE = 1024 * 4;
	byte[] bb = new byte[BLOCKSIZE];
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	//以下插入文件头长度
	bos.write(0);
	bos.write(0);
	int len = is.read(bb);
	while (len > 0) {
		bos.write(bb, 0, len);
		len = is.read(bb);
	}
	bos.close();
	// 填入前面预留的文件头长度
	bb = bos.toByteArray();
	// The length excludes the prefix and is stored high byte first; 300 data bytes give 0x01 0x2C.
	bb[0] = (byte)((bb.length - 2 & 0xFF00) >> 8);
	bb[1] = (byte)(bb.length - 2);
	switch (enc) 
	{
		case 10:
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bb));
			str = dis.readUTF();
			dis.close();
			break;
			
		case 20:
			int i1 = 0, i2 = 1;
			StringBuffer buf = new StringBuffer();
			// The first pair is read big-endian as a byte-order mark; 65534 swaps the order for
			// the rest, and a non-mark value is kept as text.
			char first = (char) ((bb[2] << 8) & 0xFF00 | (bb[3] & 0xFF));
			switch (first) 
			{
				case 65279: // Big Endian
					break;
					
				case 65534: // Little Endian
					i1 = 1;
					i2 = 0;
					break;					
				default:
					buf.append(first);
			}
			for (int i = 4; i < bb.length; i+=2) 
			{
				buf.append((char) ((bb[i+i1] << 8) & 0xFF00 | (bb[i+i2] & 0xFF)));
			}
			str=buf.toString();
			System.out.println("str is "+str);
			break;
	}
	// Drops a leading U+FEFF, such as readUTF yields for a UTF-8 byte-order mark.
	if (65279==str.charAt(0)) {
		str=str.substring(1);
	}
}
catch(Exception e)
{
	System.out.println("e is "+e.toString());
	// Errors are rethrown only when nothing was decoded into str.
	if (str == null) throw new IOException(e.toString());
}

}

}
