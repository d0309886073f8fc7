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
			String pos = "=";
			String max = ResourceReader.readTextResource("/lang.txt");
			Vector lines = new Vector();
			int start = 0;
			int end = 0;
			String line;

			if(max != null) {
				while(start < max.length()) {
					if( ( end=max.indexOf("\r\n", start) ) > 0 ) {
						//读取line
						line = max.substring(start, end);
						start = end + 2;
						lines.addElement(line);
					}
					else if(end==0) {
						start = end + 2;
					}
					else {
						if(start < max.length()) {
							line = max.substring(start);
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
					end = word.indexOf(pos, start);
					//跳过转义标志
					while(end >= 0 && word.substring(end + pos.length()).startsWith(pos)) {
						end = word.indexOf(pos, end + (new StringBuffer(String.valueOf(pos)).append(pos)).toString().length());
					}
					if(end >= 0) {
						line = word.substring(start, end);
						start = end + pos.length();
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

	public static String replaceAll(String line, String pos, String max) {
		if( (line == null) || (line.length() == 0) ) return null;

		int end = 0;
		StringBuffer buff = new StringBuffer();
		while( (end = line.indexOf(pos)) >= 0) {
			buff.append(line.substring(0, end)).append(max);//将pos换成max插入buff中
			line = line.substring(end + pos.length());//每次截取pos后面字符传给line进行下次截取
		}

		if(line != null) buff.append(line);//剩余部分

		return buff.toString();
	}

	/**
	 * 按分隔符拆分每一行，连续两个分隔符视为转义
	 * @param line 行内容
	 * @param pos 分隔符
	 * @return 每行拆分结果组成的Vector
	 */
	public static Vector splitByDelimiter(String[] line, String pos) {
		Vector vec = new Vector();

		String bar;

		String word = null;

		if(line != null) {
			for(int i = 0; i < line.length; i++) {
				Vector buff = new Vector();
				word = line[i];
				int start = 0;
				int end = 0;
				while(start < word.length()) {
					end = word.indexOf(pos, start);
					while(end >= 0 && word.substring(end + pos.length()).startsWith(pos)) {
						end = word.indexOf(pos, end + (new StringBuffer(String.valueOf(pos)).append(pos)).toString().length());//跳过转义标志
					}
					if(end >= 0) {
						bar = word.substring(start, end);
						start = end + pos.length();
						buff.addElement(bar);
						continue;
					}
					if(start < word.length()) {
						bar = word.substring(start);
						buff.addElement(bar);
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
	 * @param bReverse 形如 name=value# 的参数串
	 * @param mi 参数名
	 * @return 参数值，找不到或为空时返回null
	 */
	public static String findParam(String bReverse, String mi) {
		if( (bReverse == null) || (mi == null) ) return null;
		if( (bReverse.length() != 0) && (mi.length() != 0) ) {
			int item = -1;
			while (item < bReverse.length()) {
				item = bReverse.toLowerCase().indexOf(mi.toLowerCase(), item);//查找参数名位置
				if(item < 0) return null;

				if(bReverse.length() > item + mi.length()) {
					if(bReverse.charAt(item + mi.length()) == '=' && (item == 0 || bReverse.charAt(item - 1) == '#')) {
						int word_start = item + mi.length() + 1;//指向参数名后一位
						int word_end = bReverse.indexOf("#", word_start);
						while(word_end + 1 < bReverse.length() && (bReverse.charAt(word_end + 1)) == '#'
								&& word_end + 2 < bReverse.length()) {//判断是否为转义符
							word_end = bReverse.indexOf("#", word_end + 2);
						}
						item = word_start;
						if(word_start <= word_end) {
							String value = bReverse.substring(word_start, word_end);
							if( (value != null) && (value.length() == 0) ) {
								return null;
							}
							return value;
						}
						continue;
					}
					item = bReverse.indexOf("#", item);
					if(item < 0) return null;
					continue;
				}
				return null;
			}
			return null;
		}
		return null;
	}

	/**
	 * 按宽度折行，首行宽度为point_y，其余行宽度为min_x
	 */
	public static Vector wrapText(String ch, ValueHolder fontMetrics,
			int min_x, int point_y) {
		Vector temp = new Vector();
		String text = ch;
		int length = ch.length();
		int maxWidth = point_y;

		int j = min_x;
		boolean retried = false;

		try {
			int lineStart = 0;
			for(int pos = 0; pos <= length; pos++) {

				if(pos >= text.length()) {
					temp.addElement(text.substring(lineStart, pos));
					return temp;
				}

				if(fontMetrics.stringWidth(text.substring(lineStart, pos)) <= maxWidth
						&& fontMetrics.stringWidth(text.substring(lineStart, pos + 1)) > maxWidth) {

					char temp_end = text.charAt(pos - 1);
					//前一个字符不是汉字或标点符号时，回退到空格处折行
					if((temp_end < '\u4E00' || temp_end > '\u9FA5')
							&& (temp_end < '\u0000' || temp_end > '/' || temp_end == ' ')
							&& (temp_end < '[' || temp_end > '`')
							&& (temp_end < '\u007B' || temp_end > '\u007F')
							&& (temp_end < ':' || temp_end > '@')) {

						int breakPos = pos;
						boolean restarted = false;
						//循环找上一个空格
						while(text.charAt(pos) != ' ' && text.charAt(pos - 1) != ' ' && !restarted) {
							if(--pos > lineStart) continue;
							if(maxWidth != j && maxWidth == point_y && !retried) {
								temp.addElement("");
								maxWidth = j;
								pos = 1;
								restarted = true;
								continue;
							}
							if(temp.size() <= 0 || !((String)temp.elementAt(0)).equals("")) {
								pos = breakPos;
								break;
							}
							retried = true;
							lineStart = 0;
							pos = 1;
							temp.removeAllElements();
							maxWidth = point_y;
							restarted = true;
						}

						if(!restarted) {
							if(text.charAt(pos) == ' ') {
								temp.addElement(text.substring(lineStart, pos));
								maxWidth = j;
								pos++;
								lineStart = pos;
								continue;
							}
							temp.addElement(text.substring(lineStart, pos));
							maxWidth = j;
							lineStart = pos;
						}
						continue;
					}
					temp.addElement(text.substring(lineStart, pos));
					maxWidth = j;
					lineStart = pos;
				}
			}
			return temp;
		} catch (Exception exception) {
			return temp;

		}
	}
}
