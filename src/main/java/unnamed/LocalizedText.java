package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class LocalizedText {

	private static Hashtable strings = new Hashtable();

	public static String lookup(String key) {

		if( (strings == null) || (key == null) ) {
			return "";
		}

		if(key.startsWith("|:")==false) {
			return key;
		}

		if(strings.get (key.substring(2)) != null) {
			return (String) strings.get (key.substring(2));
		}

		return "";
	}

	/**
	 * 按行读取语言包，每行按"="拆分为键和值，"=="为转义的"="
	 */
	public static void load() {
		try {
			strings.clear();
			String delimiter = "=";
			String text = ResourceReader.readTextResource("/lang.txt");
			Vector lines = new Vector();
			int start = 0;
			int end = 0;
			String line;

			if(text != null) {
				while(start < text.length()) {
					if( ( end=text.indexOf("\r\n", start) ) > 0 ) {
						//读取line
						line = text.substring(start, end);
						start = end + 2;
						lines.addElement(line);
					}
					else if(end==0) {
						start = end + 2;
					}
					else {
						if(start < text.length()) {
							line = text.substring(start);
							lines.addElement(line);
						}
						break;
					}
				}
			}

			Vector rows = new Vector();
			for(int i = 0; i < lines.size(); i++) {
				String word = (String)lines.elementAt(i);
				Vector vec = new Vector();
				start = 0;
				while(start < word.length()) {
					end = word.indexOf(delimiter, start);
					//跳过转义标志
					while(end >= 0 && word.substring(end + delimiter.length()).startsWith(delimiter)) {
						end = word.indexOf(delimiter, end + (new StringBuffer(String.valueOf(delimiter)).append(delimiter)).toString().length());
					}
					if(end >= 0) {
						line = word.substring(start, end);
						start = end + delimiter.length();
						vec.addElement(line);
						continue;
					}
					if(start < word.length()) {
						line = word.substring(start);
						vec.addElement(line);
					}
					break;
				}
				rows.addElement(vec);
			}

			if(rows.size() > 0) {
				for(int i = 0; i < rows.size(); i++) {
					Vector row = (Vector) rows.elementAt(i);//获取每行的内容集
					if(row.size() > 1) {
						strings.put(row.elementAt(0), replaceAll((String)row.elementAt(1), "==", "="));
					} else if(row.size() > 0) {
						strings.put(row.elementAt(0), "");
					}
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	public static String replaceAll(String line, String target, String replacement) {
		if( (line == null) || (line.length() == 0) ) return null;

		int end = 0;
		StringBuffer buff = new StringBuffer();
		while( (end = line.indexOf(target)) >= 0) {
			buff.append(line.substring(0, end)).append(replacement);//将target换成replacement插入buff中
			line = line.substring(end + target.length());//每次截取target后面字符传给line进行下次截取
		}

		if(line != null) buff.append(line);//剩余部分

		return buff.toString();
	}

	/**
	 * 按分隔符拆分每一行，连续两个分隔符视为转义
	 * @param lines 行内容
	 * @param delimiter 分隔符
	 * @return 每行拆分结果组成的Vector
	 */
	public static Vector splitByDelimiter(String[] lines, String delimiter) {
		Vector vec = new Vector();

		String field;

		String word = null;

		if(lines != null) {
			for(int i = 0; i < lines.length; i++) {
				Vector buff = new Vector();
				word = lines[i];
				int start = 0;
				int end = 0;
				while(start < word.length()) {
					end = word.indexOf(delimiter, start);
					while(end >= 0 && word.substring(end + delimiter.length()).startsWith(delimiter)) {
						end = word.indexOf(delimiter, end + (new StringBuffer(String.valueOf(delimiter)).append(delimiter)).toString().length());//跳过转义标志
					}
					if(end >= 0) {
						field = word.substring(start, end);
						start = end + delimiter.length();
						buff.addElement(field);
						continue;
					}
					if(start < word.length()) {
						field = word.substring(start);
						buff.addElement(field);
					}
					break;
				}
				vec.addElement(buff);
			}
		}
		return vec;
	}

	/**
	 * 查找返回字符串的值
	 * @param params 形如 name=value# 的参数串
	 * @param name 参数名
	 * @return 参数值，找不到或为空时返回null
	 */
	public static String findParam(String params, String name) {
		if( (params == null) || (name == null) ) return null;
		if( (params.length() != 0) && (name.length() != 0) ) {
			int pos = -1;
			while (pos < params.length()) {
				pos = params.toLowerCase().indexOf(name.toLowerCase(), pos);//查找参数名位置
				if(pos < 0) return null;

				if(params.length() > pos + name.length()) {
					if(params.charAt(pos + name.length()) == '=' && (pos == 0 || params.charAt(pos - 1) == '#')) {
						int valueStart = pos + name.length() + 1;//指向参数名后一位
						int valueEnd = params.indexOf("#", valueStart);
						while(valueEnd + 1 < params.length() && (params.charAt(valueEnd + 1)) == '#'
								&& valueEnd + 2 < params.length()) {//判断是否为转义符
							valueEnd = params.indexOf("#", valueEnd + 2);
						}
						pos = valueStart;
						if(valueStart <= valueEnd) {
							String value = params.substring(valueStart, valueEnd);
							if( (value != null) && (value.length() == 0) ) {
								return null;
							}
							return value;
						}
						continue;
					}
					pos = params.indexOf("#", pos);
					if(pos < 0) return null;
					continue;
				}
				return null;
			}
			return null;
		}
		return null;
	}

	/**
	 * 按宽度折行，首行宽度为firstLineWidth，其余行宽度为lineWidth
	 */
	public static Vector wrapText(String text, ValueHolder fontMetrics,
			int lineWidth, int firstLineWidth) {
		Vector lines = new Vector();
		int length = text.length();
		int maxWidth = firstLineWidth;

		boolean retried = false;

		try {
			int lineStart = 0;
			for(int pos = 0; pos <= length; pos++) {

				if(pos >= text.length()) {
					lines.addElement(text.substring(lineStart, pos));
					return lines;
				}

				if(fontMetrics.stringWidth(text.substring(lineStart, pos)) <= maxWidth
						&& fontMetrics.stringWidth(text.substring(lineStart, pos + 1)) > maxWidth) {

					char lastChar = text.charAt(pos - 1);
					//前一个字符不是汉字或标点符号时，回退到空格处折行
					if((lastChar < '\u4E00' || lastChar > '\u9FA5')
							&& (lastChar < '\u0000' || lastChar > '/' || lastChar == ' ')
							&& (lastChar < '[' || lastChar > '`')
							&& (lastChar < '\u007B' || lastChar > '\u007F')
							&& (lastChar < ':' || lastChar > '@')) {

						int breakPos = pos;
						boolean restarted = false;
						//循环找上一个空格
						while(text.charAt(pos) != ' ' && text.charAt(pos - 1) != ' ' && !restarted) {
							if(--pos > lineStart) continue;
							if(maxWidth != lineWidth && maxWidth == firstLineWidth && !retried) {
								lines.addElement("");
								maxWidth = lineWidth;
								pos = 1;
								restarted = true;
								continue;
							}
							if(lines.size() <= 0 || !((String)lines.elementAt(0)).equals("")) {
								pos = breakPos;
								break;
							}
							retried = true;
							lineStart = 0;
							pos = 1;
							lines.removeAllElements();
							maxWidth = firstLineWidth;
							restarted = true;
						}

						if(!restarted) {
							if(text.charAt(pos) == ' ') {
								lines.addElement(text.substring(lineStart, pos));
								maxWidth = lineWidth;
								pos++;
								lineStart = pos;
								continue;
							}
							lines.addElement(text.substring(lineStart, pos));
							maxWidth = lineWidth;
							lineStart = pos;
						}
						continue;
					}
					lines.addElement(text.substring(lineStart, pos));
					maxWidth = lineWidth;
					lineStart = pos;
				}
			}
			return lines;
		} catch (Exception exception) {
			return lines;

		}
	}
}
