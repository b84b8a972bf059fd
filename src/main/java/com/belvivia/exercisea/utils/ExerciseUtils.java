/*
 * Collects static helpers for an Android exercise app: hashing text to an MD5 hex string, choosing
 * and creating a storage directory, turning XML response strings into model lists, and small view
 * and system tasks. Every XML parser turns its string into a UTF-8 stream through toInputStream.
 * It then walks that stream with one XmlPullParser event loop and builds a model object between a
 * start tag and its matching end tag. Every parser catches any exception, prints it and returns
 * whatever it had built, so callers may receive null, an empty list or a partial list. No method
 * keeps state between calls apart from the constant hex table.
 */
package com.belvivia.exercisea.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.model.AnswerItem;
import com.belvivia.exercisea.model.EssayCategoryLink;
import com.belvivia.exercisea.model.EssayCollectItem;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.model.MultiCollectItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ExerciseUtils
{
	/**
	 * Maps a value from 0 to 15 to its lowercase hex character; byteToHex indexes it with each
	 * half of a byte.
	 */
	static private final String[] hexDigits = {"0",
		"1", 
		"2", 
		"3", 
		"4", 
		"5",
		"6", 
		"7", 
		"8", 
		"9", 
		"a",
		"b",
		"c",
		"d",
		"e",
		"f"};

	/**
	 * Returns the 32-character lowercase hex MD5 of the text's bytes in the platform default
	 * charset, built by bytesToHex. If the MD5 lookup or the hashing throws, the exception is
	 * printed and the copy made just before is returned, so the result is the input text
	 * unchanged. A null input throws in that copy and yields null.
	 */
	public static String md5(String origin)
	{
		String resultString = null;
		
		try
		{
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = bytesToHex(md.digest(origin.getBytes()));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return resultString;
	}
	
	/**
	 * Appends two hex characters per byte in array order, so a 16-byte digest becomes 32
	 * characters and an empty array gives an empty string.
	 */
	private static String bytesToHex(byte[] bytes)
	{
		StringBuffer md5str = new StringBuffer();
	    //把数组每一字节换成16进制连成md5字符串
	    

	    for (int i = 0; i < bytes.length; i++) {
	      md5str.append(byteToHex(bytes[i]));
	    }
	    return md5str.toString();
	}
	
	private static String byteToHex(byte b) {
		int n = b;
		
			// Java bytes are signed, so negative values are shifted into 0 to 255 before
			// splitting; for example -1 becomes 255, giving d1 15 and d2 15, and so "ff".
			if (n < 0) {
					n = 256 + n;
			} 
			int d1 = n / 16;
			int d2 = n % 16;
			return hexDigits[d1] + hexDigits[d2];
	}
	
	/**
	 * Uses the app's directory named dirName on external storage when it is mounted, otherwise a
	 * folder of that name under the internal files directory. It creates the folder if it is
	 * missing and returns the absolute path whether or not it already existed.
	 */
	public static String ensureExternalDir(Context context, String dirName)
	{
			String path = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
					path = context.getExternalFilesDir(dirName).getAbsolutePath();
					System.out.println("external");
			} 
			else
			{
					System.out.println("internal");
					path = context.getFilesDir() + File.separator + dirName;
			}
			
			File dir = new File(path);
			boolean exist = dir.exists();
			if (!exist)
			{
					System.out.println("dir not exist");
					dir.mkdirs();
			}
			else
			{
					System.out.println("dir  exist");
			}
			return path;
	}
	
	/**
	 * Wraps the string's UTF-8 bytes for the pull parser, matching the UTF-8 encoding each parser
	 * passes to setInput. A null string throws inside the try, and the method then prints the
	 * error and returns null.
	 */
	private static InputStream toInputStream(String str)
	{
		InputStream is = null;
		try
		{
			is = new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return is;
	} 
	
	/**
	 * Returns the trimmed text of the first element named elementName, or null when no such
	 * element appears or parsing fails. nextText leaves the parser on that element's end tag; the
	 * loop then advances once and the non-null check returns at once, so later matches are never
	 * read. nextText throws if the element holds child elements, and the catch then returns null.
	 */
	public static String getElementText(String inputParam, String elementName)
	{
		String result = null;
		
		XmlPullParser parser = Xml.newPullParser();
		
		try
		{
			InputStream input = toInputStream(inputParam);
			
			parser.setInput(input, "UTF-8");
	
			int event = parser.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					if (elementName.equals(parser.getName()))
					{
						result = parser.nextText().trim();
					}
					break;
					
				case XmlPullParser.END_TAG:
					if (elementName.equals(parser.getName()))
					{
						return result;
					}
					break;
				}
				
				event = parser.next();
				if (result != null)
				{
					return result;
				}
			}
			
			return result;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Collects one AnswerImage per element named parentName, filling width, height and imgfilename
	 * from child elements found while an image is open. The list is created at the document start,
	 * so well-formed input with no matches returns an empty list. A non-numeric width or height
	 * makes parseInt throw. The catch then returns the images appended so far, without the one
	 * being built.
	 */
	public static ArrayList<AnswerImage> parseImages(String inputParam, String parentName)
	{
		ArrayList<AnswerImage> result = null;
		
		XmlPullParser parser = Xml.newPullParser();
		
		try
		{
			InputStream input = toInputStream(inputParam);
			
			parser.setInput(input, "UTF-8");
	
			int event = parser.getEventType();
			
			AnswerImage image = null;
			
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT: 
					result = new ArrayList<AnswerImage>();
					break;
				
				case XmlPullParser.START_TAG:
					if (parentName.equals(parser.getName()))
					{
						image = new AnswerImage();
					}
					if (image != null)
					{
						if ("width".equals(parser.getName())) 
						{
							String text = parser.nextText().trim();
							if (text != null)
							{
								image.setWidth(Integer.valueOf(Integer.parseInt(text)));
							}
						}
						
						if ("height".equals(parser.getName())) 
						{
							String text = parser.nextText().trim();
							if (text != null)
							{
								image.setHeight(Integer.valueOf(Integer.parseInt(text)));
							}
						}

						if ("imgfilename".equals(parser.getName()))
						{
							String text = parser.nextText().trim();
							image.setImgFileName(text);
						}
					}
					
					
					break;
					
				case XmlPullParser.END_TAG:
					// The image is appended at its own end tag and the slot is cleared, so field
					// tags outside any parent element are ignored.
					if (parentName.equals(parser.getName()))
					{
						result.add(image);
						image = null;
					}
					break;
				}
				
				event = parser.next();
			} 
			
			return result;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Builds AnswerItems from singleans elements, reading content, id, selection status, the
	 * correct flag and an optional ansImages list of ansImage entries. The item, the image list
	 * and the image are open slots: start tags fill them and end tags close them, so each field
	 * lands on whichever object is currently open.
	 */
	public static ArrayList<AnswerItem> parseSingleAnswers(String inputParam)
	{
		ArrayList<AnswerItem> answers = null;
		
		XmlPullParser parser = Xml.newPullParser();
		
		try
		{			
			InputStream input = toInputStream(inputParam);
			
			parser.setInput(input, "UTF-8");
	
			int event = parser.getEventType();
			
			AnswerItem item = null;
			ArrayList<AnswerImage> images = null;
			AnswerImage image = null;
			
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT: 
					answers = new ArrayList<AnswerItem>();
					break;
				
				case XmlPullParser.START_TAG: 
					if ("singleans".equals(parser.getName()))
					{
						item = new AnswerItem();
					}
					
					if (item != null)
					{
						if ("anscontent".equals(parser.getName())) 
						{
							String text = parser.nextText().trim();
							item.setAnsContent(text);
						}
						
						if ("idsingleans".equals(parser.getName())) 
						{
							String text = parser.nextText().trim();
							item.setIdSingleAns(text);
						}
						
						if ("selectStatus".equals(parser.getName()))
						{
							String text = parser.nextText().trim();
							item.setSelectStatus(text);
						}
						
						if ("correct".equals(parser.getName()))
						{
							String text = parser.nextText().trim();
							item.setIsRight(text);
						}
						
						if ("ansImages".equals(parser.getName()))
						{
							// Each ansImages start begins a fresh list; images and image are not
							// cleared afterwards, so they remain set when the next answer begins.
							images = new ArrayList<AnswerImage>();
						}
						
						if (images != null)
						{
							if ("ansImage".equals(parser.getName()))
							{
								image = new AnswerImage();
							}
							
							if (image != null)
							{
								if ("imgfilename".equals(parser.getName()))
								{
									String text = parser.nextText().trim();
									image.setImgFileName(text);
								}
								
								if ("width".equals(parser.getName())) 
								{
									String text = parser.nextText().trim();
									if (text != null)
									{
										image.setWidth(Integer.valueOf(Integer.parseInt(text)));
									}
								}
								
								if ("height".equals(parser.getName())) 
								{
									String text = parser.nextText().trim();
									if (text != null)
									{
										image.setHeight(Integer.valueOf(Integer.parseInt(text)));
									}
								}
							}
						}
						
						
					}
					break;
				
				case XmlPullParser.END_TAG:
					// Only answers whose trimmed content is non-empty are kept; for example
					// <anscontent> </anscontent> trims to "" and the item is dropped.
					if ("singleans".equals(parser.getName()) && !(item.getAnsContent().equals("")))
					{
						answers.add(item);
					}
					
					// An image joins the list at its own end tag, and the list is attached to the
					// item at the ansImages end tag, after all of that list's images have been
					// added.
					if ("ansImage".equals(parser.getName()))
					{
						images.add(image);
					}
					
					if ("ansImages".equals(parser.getName()))
					{
						item.setAnsImages(images);
					}
					
					break;
				}
				
				event = parser.next();
			} 
			
			return answers;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return answers;
	}
	
	/**
	 * Turns each fenleiItem element into a FenleiItem holding its idfenlei and fenleiName text,
	 * appended at the item's end tag in document order. The list exists from the document start,
	 * so input with no items gives an empty list. A parse error returns the items finished before
	 * it.
	 */
	public static ArrayList<FenleiItem> parseCategories(String inputParam)
	{
		ArrayList<FenleiItem> categoryList = null;
		
		XmlPullParser parser = Xml.newPullParser();
		
		try
		{			
			InputStream input = toInputStream(inputParam);
			
			parser.setInput(input, "UTF-8");
	
			int event = parser.getEventType();
			
			FenleiItem fenlei = null;
			
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT: 
					categoryList = new ArrayList<FenleiItem>();
					break;
				
				case XmlPullParser.START_TAG: 
					if ("fenleiItem".equals(parser.getName()))
					{
						fenlei = new FenleiItem();
					}
					
					if (fenlei != null)
					{
						if ("idfenlei".equals(parser.getName())) 
						{
							String idfenlei = parser.nextText().trim();
							fenlei.setIdFenlei(idfenlei);
						}
						
						if ("fenleiName".equals(parser.getName())) 
						{
							String fenleiName = parser.nextText().trim();
							fenlei.setFenleiName(fenleiName);
						}
					}
					break;
				
				case XmlPullParser.END_TAG:
					if ("fenleiItem".equals(parser.getName()))
					{
						categoryList.add(fenlei);
					}
					break;
				}
				
				event = parser.next();
			} 
			
			return categoryList;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return categoryList;
	}
	
	/**
	 * Unlike the answer parsers, this creates its list only at the essayprofenleis start tag, so
	 * input without that wrapper returns null. Each essayprofenlei inside it becomes an
	 * EssayCategoryLink with its idessayprofenlei and idfenlei text.
	 */
	public static ArrayList<EssayCategoryLink> parseEssayCategoryLinks(String inputParam)
	{
		ArrayList<EssayCategoryLink> categoryLinks = null;
		
		XmlPullParser parser = Xml.newPullParser();
		
		try
		{			
			InputStream input = toInputStream(inputParam);
			
			parser.setInput(input, "UTF-8");
	
			int event = parser.getEventType();
			
			EssayCategoryLink categoryLink = null;
			
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT: 
					break;
				
				case XmlPullParser.START_TAG: 
					if ("essayprofenleis".equals(parser.getName()))
					{
						categoryLinks = new ArrayList<EssayCategoryLink>();
					}
					if ("essayprofenlei".equals(parser.getName()))
					{
						categoryLink = new EssayCategoryLink();
					}
					if (categoryLink != null)
					{
						if ("idessayprofenlei".equals(parser.getName())) 
						{
							String idessayprofenlei = parser.nextText().trim();
							categoryLink.setIdEssayProFenlei(idessayprofenlei);
						}
						
						if ("idfenlei".equals(parser.getName())) 
						{
							String idfenlei = parser.nextText().trim();
							categoryLink.setFenleiId(idfenlei);
						}
					}
					break;
				
				case XmlPullParser.END_TAG:
					if ("essayprofenlei".equals(parser.getName()))
					{
						categoryLinks.add(categoryLink);
					}
					// Returning at the wrapper's end tag stops parsing there, so any later
					// elements, including a second wrapper, are ignored.
					if ("essayprofenleis".equals(parser.getName()))
					{
						return categoryLinks;
					} 
					break;
				}
				
				event = parser.next();
			} 
			
			return categoryLinks;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return categoryLinks;
	}
	
	/**
	 * Follows the same wrapper rules as parseEssayCategoryLinks: singleprofenleis holds
	 * singleprofenlei items, read into EssayCollectItem by idsingleprofenlei and idfenlei. The
	 * result is null without the wrapper, and parsing ends at the wrapper's end tag.
	 */
	public static ArrayList<EssayCollectItem> parseSingleCategoryLinks(String inputParam)
	{
		ArrayList<EssayCollectItem> links = null;
		
		XmlPullParser parser = Xml.newPullParser();
		
		try
		{			
			InputStream input = toInputStream(inputParam);
			
			parser.setInput(input, "UTF-8");
	
			int event = parser.getEventType();
			
			EssayCollectItem link = null;
			
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT: 
					break;
				
				case XmlPullParser.START_TAG: 
					if ("singleprofenleis".equals(parser.getName()))
					{
						links = new ArrayList<EssayCollectItem>();
					}
					if ("singleprofenlei".equals(parser.getName()))
					{
						link = new EssayCollectItem();
					}
					if (link != null)
					{
						if ("idsingleprofenlei".equals(parser.getName())) 
						{
							String text = parser.nextText().trim();
							link.setIdSingleProFenlei(text);
						}
						
						if ("idfenlei".equals(parser.getName())) 
						{
							String text = parser.nextText().trim();
							link.setFenleiId(text);
						}
					}
					break;
				
				case XmlPullParser.END_TAG:
					if ("singleprofenlei".equals(parser.getName()))
					{
						links.add(link);
					}
					if ("singleprofenleis".equals(parser.getName()))
					{
						return links;
					} 
					break;
				}
				
				event = parser.next();
			} 
			
			return links;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return links;
	}
	
	/**
	 * Follows the same wrapper rules for multiprofenleis holding multiprofenlei items, read into
	 * MultiCollectItem by idmultiprofenlei and idfenlei. The result is null without the wrapper,
	 * and parsing ends at the wrapper's end tag.
	 */
	public static ArrayList<MultiCollectItem> parseMultiCategoryLinks(String inputParam)
	{
		ArrayList<MultiCollectItem> links = null;
		
		XmlPullParser parser = Xml.newPullParser();
		
		try
		{			
			InputStream input = toInputStream(inputParam);
			
			parser.setInput(input, "UTF-8");
	
			int event = parser.getEventType();
			
			MultiCollectItem link = null;
			
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT: 
					break;
				
				case XmlPullParser.START_TAG: 
					if ("multiprofenleis".equals(parser.getName()))
					{
						links = new ArrayList<MultiCollectItem>();
					}
					if ("multiprofenlei".equals(parser.getName()))
					{
						link = new MultiCollectItem();
					}
					if (link != null)
					{
						if ("idmultiprofenlei".equals(parser.getName())) 
						{
							String text = parser.nextText().trim();
							link.setIdMultiProFenlei(text);
						}
						
						if ("idfenlei".equals(parser.getName())) 
						{
							String text = parser.nextText().trim();
							link.setFenleiId(text);
						}
					}
					break;
				
				case XmlPullParser.END_TAG:
					if ("multiprofenlei".equals(parser.getName()))
					{
						links.add(link);
					}
					if ("multiprofenleis".equals(parser.getName()))
					{
						return links;
					} 
					break;
				}
				
				event = parser.next();
			} 
			
			return links;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return links;
	}
	
	/**
	 * Mirrors parseSingleAnswers for multians elements, using idmultians for the id; it reads no
	 * correct element, so the correct flag is never set here.
	 */
	public static ArrayList<AnswerItem> parseMultiAnswers(String inputParam)
	{
		ArrayList<AnswerItem> answers = null;
		
		XmlPullParser parser = Xml.newPullParser();
		
		try
		{			
			InputStream input = toInputStream(inputParam);
			
			parser.setInput(input, "UTF-8");
	
			int event = parser.getEventType();
			
			AnswerItem item = null;
			ArrayList<AnswerImage> images = null;
			AnswerImage image = null;
			
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT: 
					answers = new ArrayList<AnswerItem>();
					break;
				
				case XmlPullParser.START_TAG: 
					if ("multians".equals(parser.getName()))
					{
						item = new AnswerItem();
					}
					
					if (item != null)
					{
						if ("anscontent".equals(parser.getName())) 
						{
							String text = parser.nextText().trim();
							item.setAnsContent(text);
						}
						
						if ("idmultians".equals(parser.getName())) 
						{
							String text = parser.nextText().trim();
							item.setIdMultiAns(text);
						}
						
						if ("selectStatus".equals(parser.getName()))
						{
							String text = parser.nextText().trim();
							item.setSelectStatus(text);
						}
						
						if ("ansImages".equals(parser.getName()))
						{
							images = new ArrayList<AnswerImage>();
						}
						
						if (images != null)
						{
							if ("ansImage".equals(parser.getName()))
							{
								image = new AnswerImage();
							}
							
							if (image != null)
							{
								if ("imgfilename".equals(parser.getName()))
								{
									String text = parser.nextText().trim();
									image.setImgFileName(text);
								}
								
								if ("width".equals(parser.getName())) 
								{
									String text = parser.nextText().trim();
									if (text != null)
									{
										image.setWidth(Integer.valueOf(Integer.parseInt(text)));
									}
								}
								
								if ("height".equals(parser.getName())) 
								{
									String text = parser.nextText().trim();
									if (text != null)
									{
										image.setHeight(Integer.valueOf(Integer.parseInt(text)));
									}
								}
							}
						}
					}
					break;
				
				case XmlPullParser.END_TAG:
					// As with single answers, items whose trimmed content is empty are dropped,
					// and images and image are likewise not cleared between answers.
					if ("multians".equals(parser.getName()) && !(item.getAnsContent().equals("")))
					{
						answers.add(item);
					}
					
					if ("ansImage".equals(parser.getName()))
					{
						images.add(image);
					}
					
					if ("ansImages".equals(parser.getName()))
					{
						item.setAnsImages(images);
					}
					
					break;
				}
				
				event = parser.next();
			} 
			
			return answers;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return answers;
	}
	
	/**
	 * Returns the trimmed text of the first non-empty sessionID element, or "" when none is found
	 * or parsing fails, so callers test for the empty string rather than null. An empty sessionID
	 * element leaves sessionId as "" and the scan continues, so a later non-empty one can still be
	 * returned.
	 */
	public static String parseSessionId(String inputParam)
	{
		String sessionId = "";
	
		XmlPullParser parser = Xml.newPullParser();

		try
		{
			InputStream input = toInputStream(inputParam);

			parser.setInput(input, "UTF-8");

			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
					case XmlPullParser.START_TAG :
						if ("sessionID".equals(parser.getName()))
						{
							sessionId = parser.nextText().trim();
							System.out.println("sessionID:" + sessionId);
						}
						break;
				}

				event = parser.next();
				if (!sessionId.equals(""))
				{
					return sessionId;
				}
			}
			return sessionId;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return sessionId;
	}
	
	/**
	 * Shows the text briefly near the top of the screen, offset 10 pixels down from the top edge.
	 */
	public static void showToast(String text, Activity parentActivity)
	{
		// 2.构建吐司对象
		Toast toast = Toast.makeText(parentActivity, text, Toast.LENGTH_SHORT);

		// 3.设置对齐方式
		toast.setGravity(Gravity.TOP, 0,10);
		
		toast.show();
	}
	
	/**
	 * Sizes the list to show every row without scrolling. Each row view is built from the adapter
	 * and measured with spec 0, which is an unspecified measure spec, and the heights are summed.
	 * Without an adapter nothing changes, and list padding is not added.
	 */
	public static void setListViewHeightToContent(ListView listView) {   
	        ListAdapter listAdapter = listView.getAdapter();   
	        if (listAdapter == null) {   
	            return;   
	        }   
	  
	        int totalHeight = 0;   
	        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目   
	            View listItem = listAdapter.getView(i, null, listView);   
	            listItem.measure(0, 0); // 计算子项View 的宽高  
	            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度   
	        }   
	  
	        ViewGroup.LayoutParams params = listView.getLayoutParams();   
	        
	        int dividerHeight = listView.getDividerHeight();
	        
	        
	        
	        // Dividers sit only between rows, hence count - 1, with Math.max keeping the term at 0
	        // for an empty list; for example 3 rows of 40 px with a 2 px divider give 120 + 2*2 =
	        // 124.
	        params.height = totalHeight  + Math.max(0, listAdapter.getCount() - 1)*dividerHeight; // listView.getDividerHeight()获取子项间分隔符占用的高度   
	  
	        // params.height最后得到整个ListView完整显示需要的高度   
	        listView.setLayoutParams(params);   
	    }   
	
	/**
	 * Replaces only the exact lowercase tag "<br>"; variants such as "<br/>" or "<BR>" stay as
	 * they are, and a null input throws.
	 */
	public static String convertBrToNewline(String input)
	{
		input  = input.replace("<br>", "\n");
		return input;
	}
	
	/**
	 * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown. The
	 * HIDE_NOT_ALWAYS flag leaves a keyboard the user opened explicitly on screen.
	 */
	public static void toggleSoftKeyboard(Context context)
	{
		InputMethodManager ipmer = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		ipmer.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * getPackageInfo throws when the package is unknown. Any exception counts as not installed, so
	 * an error while querying also returns false.
	 */
	public static boolean isPackageInstalled(Context context, String pkgName)
	{
		boolean installed = false;
		try
		{
			context.getPackageManager().getPackageInfo(pkgName,
					PackageManager.GET_ACTIVITIES);
			installed = true;
		}
		catch (Exception e)
		{
			installed = false;
		}
		return installed;
	}
	
	/**
	 * Returns "*" followed by the characters at indices 7 to 10, the last four digits of an
	 * 11-digit number; for example "12345678901" becomes "*8901". A string shorter than 11
	 * characters throws, and characters after the eleventh are dropped.
	 */
	public static String maskPhoneNumber(String phoneNo)
	{
		String result = "*" + phoneNo.substring(7, 11);
		return result;
	}
	
	/**
	 * Adds a grey placeholder ImageView to layout, sized from the image's width and height, and
	 * returns it so a caller can fill it later. An image that fits both limits is scaled so its
	 * width becomes maxWidth minus 30, keeping the aspect ratio. A larger image is shrunk by a
	 * whole-number divisor.
	 */
	public static ImageView addPlaceholderImage(LinearLayout layout, AnswerImage answerImage, Integer maxWidth, Integer maxHeight, Activity parentActivity)
	{
		Integer originWidth = answerImage.getWidth();
		Integer originHeight = answerImage.getHeight();
		Integer toWidth = 0;
		Integer toHeight = 0;
		
		if (originWidth <= maxWidth && originHeight <= maxHeight)
		{
			float scaleWidth = 1.00f;
			float scaleHeight = 1.00f;
			int horizontalMargin = 30;
			// Example: 200x100 within 400x400 gives 370/200 = 1.85 and a size of 370x185. The
			// factor follows the width alone, so the scaled height is not compared with maxHeight
			// again.
			float yinzi = (float)(maxWidth-horizontalMargin)/originWidth;
			scaleWidth = (float)(1.00 * yinzi);
			scaleHeight = (float)(1.00 * yinzi);
			
			Matrix matrix = new Matrix();
			matrix.setScale(scaleWidth, scaleHeight);
			
			toWidth = Math.round(originWidth * scaleWidth);
			toHeight = Math.round(originHeight * scaleHeight);
		} 
		else
		{
			// At least one side exceeds its limit here, so its ratio is above 1 and rounds up to 2 or
			// more, and the divisor is never zero. Example: 1000x500 within 400x400 gives
			// ceil(2.5)=3 and ceil(1.25)=2, so the divisor is 3 and the size is 333x167.
			int widthYinzi = (int)Math.ceil((float)originWidth/maxWidth);
			int heightYinzi = (int)Math.ceil((float)originHeight/maxHeight);
			
			int yinzi = Math.max(widthYinzi, heightYinzi);
			toWidth = Math.round((float)originWidth/yinzi);
			toHeight = Math.round((float)originHeight/yinzi);
			 
		}
    	
	    // ARGB_8888 uses 4 bytes per pixel, so a 370x185 placeholder takes 273,800 bytes.
	    // createBitmap throws if either side rounds to 0.
	    Bitmap bitmap = Bitmap.createBitmap(toWidth, toHeight, Bitmap.Config.ARGB_8888);
	    bitmap.eraseColor(Color.parseColor("#DFDFDF"));

	    final ImageView imageView = new ImageView(parentActivity);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ViewGroup.MarginLayoutParams marginParams = null;
		// LinearLayout.LayoutParams extends MarginLayoutParams, so the cast branch is the one
		// taken and the wrap-content size is kept. The margins set below are in pixels: 5 left and
		// right, 3 on top.
		if (layoutParams instanceof ViewGroup.MarginLayoutParams)
		{
			marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
		}
		else
		{
			marginParams = new ViewGroup.MarginLayoutParams(layoutParams);
		}
		marginParams.setMargins(5, 3, 5, 0);
		
		imageView.setImageBitmap(bitmap);
		imageView.setPadding(0, 0, 0, 0);
		layout.addView(imageView, marginParams);
		
		return imageView;
	}
}
