/*
 * Shows one category's content for the signed-in user. onCreate takes the category id from the
 * launching intent, binds the views, and posts the phone, hashed password and id to the server,
 * with FenleiContentResponseHandler receiving the reply. The public parse methods each scan an XML
 * response string from its start. Each builds either the category item or one ShoucangItem list
 * for the single, multi or essay group, and returns at its own closing tag. The button handlers
 * pass fenleiId, with a one-letter group code where needed, to the management, adding and practice
 * screens, and reload repeats the same request.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.model.ShoucangItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SyFenleiContentActivity extends BaseActivity{


	/**
	 * Category id read from the launching intent in onCreate; it is sent with the content request
	 * and passed on by every button except editFenleiBtn, which uses the parsed fenlei instead.
	 */
	private String fenleiId;
  
    ArrayList singleItems;
    ArrayList<ShoucangItem> multiItems;
    ArrayList<ShoucangItem> essayItems;
    
    String idFenlei;
    String fenleiName;
    String idFenleiText;
    String fenleiExplain;
    String singleItemsText;
    String jifen;
    String multiItemsText;
    
    /**
     * Set to a fixed tag each time the content request is sent.
     */
    private String contentType;
    
	ListView singleListView;
    ListView multiListView;
    ListView essayListView;
    
    TextView titleText;
    TextView titleNumInfo;
    TextView singleTitleNumInfo;
    TextView multiTitleNumInfo;
    TextView essayTitleNumInfo;
    /**
     * editFenleiBtn reads all four of its fields, so it has to hold a parsed category before that
     * button is pressed.
     */
    FenleiItem fenlei;
	MyApplication app;
	private UserInfo user;
	Activity activity;
    
    


	/**
	 * The session id is always sent in a JSESSIONID cookie, even when empty. The credentials are
	 * the stored phone and the password passed through ExerciseUtils.md5, plus fenleiId. The post
	 * is asynchronous, so this returns at once and the result arrives only through
	 * FenleiContentResponseHandler; the catch covers only errors thrown while starting the post.
	 */
	private void loadFenleiContent() {
		contentType = "fenleiContent";
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("idfenlei", fenleiId);
		try {
			String url = app.getBaseUrl() + "sy_fenleicontentessayA.do";
			System.out.println("url:" + url);
			client.post(url, params, new FenleiContentResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    
    
	/**
	 * Must run after setContentView, since every lookup searches that layout, and after user is
	 * set. The essay heading block is shown only when the user's kemu name contains a fixed
	 * substring, and is otherwise GONE, taking no space in the layout.
	 */
	private void initViews(){
		singleListView = (ListView)this.findViewById(R.id.sy_fenleicontentessay_single_listview);
		multiListView = (ListView)this.findViewById(R.id.sy_fenleicontentessay_multi_listview);
		essayListView = (ListView)this.findViewById(R.id.sy_fenleicontentessay_essay_listview);
		titleText = (TextView)this.findViewById(R.id.sy_fenleicontentessay_title);
		titleNumInfo= (TextView)this.findViewById(R.id.sy_fenleicontentessay_title_num_info);
		singleTitleNumInfo= (TextView)this.findViewById(R.id.sy_fenleicontentessay_single_title_num_info);
		multiTitleNumInfo= (TextView)this.findViewById(R.id.sy_fenleicontentessay_multi_title_num_info);
		essayTitleNumInfo= (TextView)this.findViewById(R.id.sy_fenleicontentessay_essay_title_num_info);
		
		LinearLayout linear = (LinearLayout)findViewById(R.id.sy_fenleicontentessay_essay_title_block);
		if(user.getKemuName().contains("\u5b9e\u52a1")){
			linear.setVisibility(View.VISIBLE);
		}else{
			linear.setVisibility(View.GONE);
		}
	}
    
	
    //将字符串转换为UTF-8输入流
    public  InputStream toInputStream(String sInputString)
    {
        
    	// Encodes the whole string as UTF-8 bytes held in memory; if that throws, including for a
    	// null argument, the trace is printed and null is returned to the parser.
    	ByteArrayInputStream tInputStringStream = null;
        try
        {
            tInputStringStream = new ByteArrayInputStream(sInputString.getBytes("UTF-8"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return tInputStringStream;
    }


	public String getIdFenlei() {
		return idFenlei;
	}


	/**
	 * Walks the XML events until the first closing Fenlei tag and returns the item started at the
	 * last opening Fenlei tag. Field tags are read only once an item exists, so idfenlei,
	 * fenleiName, fenleiexplain or jifen before any Fenlei tag are ignored. nextText leaves the
	 * parser on the field's end tag, which the following next() steps past. Values are stored
	 * untrimmed, unlike in the list parsers. With no Fenlei element the result is null, and after
	 * an exception whatever item exists is returned.
	 */
	public FenleiItem parseFenlei(String response) {
		XmlPullParser parser=Xml.newPullParser();
		  FenleiItem item=null;
	        try {
	      parser.setInput(toInputStream(response), "UTF-8");
	      int type=parser.getEventType();
	   

	      while(type!=XmlPullParser.END_DOCUMENT){
	       switch (type) {
	       case XmlPullParser.START_TAG:
	        if("Fenlei".equals(parser.getName())){
	         item=new FenleiItem();
	       
	          
	        }
	        if(item!=null){
	            //如果item的值不为空，则进行循环填值
	            if("idfenlei".equals(parser.getName())){
	                //通过循环给id赋值
	         item.setIdFenlei(parser.nextText());
	           }
	         if("fenleiName".equals(parser.getName())){
	                //通过循环给fenleiname赋值
	         item.setFenleiName(parser.nextText());
	            
	           }
	         
	         if("fenleiexplain".equals(parser.getName())){
	             //通过循环给fenleiexplain赋值
	         item.setFenleiExplain(parser.nextText());
	           }
	         
	         if("jifen".equals(parser.getName())){
	             //通过循环给jifen赋值
	         item.setJifen(parser.nextText());
	           }
	             
	        }
	        break;
	    
	       case XmlPullParser.END_TAG:
	        if("Fenlei".equals(parser.getName())){
	              return item;
	        }
	       }
	    
	       //获取下一个值
	       type=parser.next();
	    
	      
	      }
	    
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    
	        return item;
	}


	public String getFenleiName() {
		
		return fenleiName;
	}


	public String getFenleiExplain() {
		
		return fenleiExplain;
	}


	/**
	 * Creates the list at the opening singleitems tag, and starts a new ShoucangItem at each
	 * shoucangItem opening tag only after that list exists. Child values are trimmed before being
	 * set, and the current item is appended at each shoucangItem closing tag. For example, a
	 * singleitems element holding one shoucangItem whose idsinglepro text is " 7 " yields a
	 * one-entry list with id "7". Returns at the closing singleitems tag; it returns null if that
	 * tag never opens, and the list gathered so far after an exception.
	 */
	public ArrayList parseSingleItems(String response) {
		  XmlPullParser parser=Xml.newPullParser();
		    ShoucangItem singleItem=null;
	        ArrayList<ShoucangItem> list=null;
	        try {
	      parser.setInput(toInputStream(response), "UTF-8");
	      int type=parser.getEventType();

	      while(type!=XmlPullParser.END_DOCUMENT){
	       switch (type) {
	       case XmlPullParser.START_TAG:
	        if("singleitems".equals(parser.getName())){
	                 list=new ArrayList<ShoucangItem>();
	            }
	        if(list!=null){
	            //如果list的值不为空，那不我们对items进行实例化
	         if("shoucangItem".equals(parser.getName())){
	          singleItem=new ShoucangItem();
	         }
	        }
	        if(singleItem!=null){
	            //如果item的值不为空，则进行循环填值
	            if("shoucangName".equals(parser.getName())){
	                //通过循环给shoucangname赋值
	         singleItem.setShoucangName(parser.nextText().trim());
	           }
	         if("idsinglepro".equals(parser.getName())){
	                //通过循环给idsinglepro赋值
	         singleItem.setIdSinglePro(parser.nextText().trim());
	           }
	         
	         if("iduserpaper".equals(parser.getName())){
	             //通过循环给iduserpaper赋值
	         singleItem.setIdUserPaper(parser.nextText().trim());
	           }
	         if("shoucangInfo".equals(parser.getName())){
	             //通过循环给shoucanginfo赋值
                  singleItem.setShoucangInfo(parser.nextText().trim());
             }
	             
	        }
	        break;
	       case XmlPullParser.END_TAG:
	           if(list!=null){
	               if("shoucangItem".equals(parser.getName())){
	                   list.add(singleItem);
	               }
	           }
	        if("singleitems".equals(parser.getName())){
	            return list;
	          }
	    
	       }
	    
	       //获取下一个值
	       type=parser.next();
	    
	      
	      }
	    
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    
	        return list;
	}


	

	public String getJifen() {
	
		return jifen;
	}


	/**
	 * Same scan as parseSingleItems, bounded by the multiitems element and using idmultipro as the
	 * item id. Because the scan starts at the document start, shoucangItem entries before
	 * multiitems opens are not collected, since no list exists yet.
	 */
	public ArrayList parseMultiItems(String response) {

		  XmlPullParser parser=Xml.newPullParser();
		    ShoucangItem singleItem=null;
	        ArrayList<ShoucangItem> list=null;
	        try {
	      parser.setInput(toInputStream(response), "UTF-8");
	      int type=parser.getEventType();
	    

	      while(type!=XmlPullParser.END_DOCUMENT){
	       switch (type) {
	       case XmlPullParser.START_TAG:
	        if("multiitems".equals(parser.getName())){
	                 list=new ArrayList<ShoucangItem>();
	            }
	        if(list!=null){
	            //如果list的值不为空，那不我们对items进行实例化
	         if("shoucangItem".equals(parser.getName())){
	          singleItem=new ShoucangItem();
	         }
	        }
	        if(singleItem!=null){
	            //如果item的值不为空，则进行循环填值
	            if("shoucangName".equals(parser.getName())){
	                //通过循环给shoucangname赋值
	         singleItem.setShoucangName(parser.nextText().trim());
	           }
	         if("idmultipro".equals(parser.getName())){
	                //通过循环给idmultipro赋值
	         singleItem.setIdMultiPro(parser.nextText().trim());
	           }
	         
	         if("iduserpaper".equals(parser.getName())){
	             //通过循环给iduserpaper赋值
	         singleItem.setIdUserPaper(parser.nextText().trim());
	           }
	         if("shoucangInfo".equals(parser.getName())){
	             //通过循环给shoucanginfo赋值
                   singleItem.setShoucangInfo(parser.nextText().trim());
             }
	             
	        }
	        break;
	       case XmlPullParser.END_TAG:
	           if(list!=null){
	               if("shoucangItem".equals(parser.getName())){
	                   list.add(singleItem);
	               }
	           }
	        if("multiitems".equals(parser.getName())){
	            return list;
	          }
	    
	       }
	    
	       //获取下一个值
	       type=parser.next();
	    
	      
	      }
	    
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    
	        return list;
	}


	/**
	 * Opens DoproFenleiEssayActivity for this category, passing only fenleiId under the idfenlei
	 * key.
	 */
	public void doproBtn(View view){
		Intent intent = new Intent(); 
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("idfenlei", fenleiId);
		intent.putExtras(bundle); 
		intent.setClass(this.getApplicationContext(), DoproFenleiEssayActivity.class);
		this.startActivity(intent);
	}


	/**
	 * Same scan as parseSingleItems, bounded by the essayitems element and using idessaypro as the
	 * item id; it returns null when no essayitems element opens.
	 */
	public ArrayList parseEssayItems(String response) {

		  XmlPullParser parser=Xml.newPullParser();
		    ShoucangItem singleItem=null;
	        ArrayList<ShoucangItem> list=null;
	        try {
	      parser.setInput(toInputStream(response), "UTF-8");
	      int type=parser.getEventType();
	    

	      while(type!=XmlPullParser.END_DOCUMENT){
	       switch (type) {
	       case XmlPullParser.START_TAG:
	        if("essayitems".equals(parser.getName())){
	                 list=new ArrayList<ShoucangItem>();
	            }
	        if(list!=null){
	            //如果list的值不为空，那不我们对items进行实例化
	         if("shoucangItem".equals(parser.getName())){
	          singleItem=new ShoucangItem();
	         }
	        }
	        if(singleItem!=null){
	            //如果item的值不为空，则进行循环填值
	            if("shoucangName".equals(parser.getName())){
	                //通过循环给shoucangname赋值
	         singleItem.setShoucangName(parser.nextText().trim());
	           }
	         if("idessaypro".equals(parser.getName())){
	                //通过循环给idessaypro赋值
	         singleItem.setIdEssayPro(parser.nextText().trim());
	           }
	         
	         if("iduserpaper".equals(parser.getName())){
	             //通过循环给iduserpaper赋值
	         singleItem.setIdUserPaper(parser.nextText().trim());
	           }
	         if("shoucangInfo".equals(parser.getName())){
	             //通过循环给shoucanginfo赋值
                   singleItem.setShoucangInfo(parser.nextText().trim());
             }
	             
	        }
	        break;
	       case XmlPullParser.END_TAG:
	           if(list!=null){
	               if("shoucangItem".equals(parser.getName())){
	                   list.add(singleItem);
	               }
	           }
	        if("essayitems".equals(parser.getName())){
	            return list;
	          }
	    
	       }
	    
	       //获取下一个值
	       type=parser.next();
	    
	      
	      }
	    
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    
	        return list;
	}


	/**
	 * Sends the content request again with the unchanged fenleiId; the new data comes back through
	 * the response handler, just as on first load.
	 */
	public void reload() {
		loadFenleiContent();
	        
		
	}


	/**
	 * Passes the parsed category's id, explanation, jifen and name to FenleiEditActivity under the
	 * keys the edit screen reads; unlike the other buttons it depends on fenlei rather than
	 * fenleiId.
	 */
	public void editFenleiBtn(View view) {
		
		Intent intent = new Intent(); 
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("idfenlei", fenlei.getIdFenlei());
		bundle.putSerializable("fenleiexplain", fenlei.getFenleiExplain());
		bundle.putSerializable("jifen", fenlei.getJifen());
		bundle.putSerializable("fenleiName", fenlei.getFenleiName());
		intent.putExtras(bundle); 
		intent.setClass(this.getApplicationContext(), FenleiEditActivity.class);
		this.startActivity(intent);
		
	}


	/**
	 * Looks up the registered SyShoucangEssayActivity and calls its reload before finish, so that
	 * call happens while this screen is still open; the cast requires the registry to return that
	 * type.
	 */
	public void finishActivity(View view) {
		SyShoucangEssayActivity act = (SyShoucangEssayActivity) ActivityRegistry.getActivity(SyShoucangEssayActivity.class);
		act.reload();
        finish();	
	}


	/**
	 * Opens FenleiGuanliActivity for this category with guanlitype "e"; guanliMultiBtn and
	 * guanliSingleBtn below send "m" and "s" with the same keys.
	 */
	public void guanliEssayBtn(View view) {
	
		Intent intent = new Intent(); 
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("guanlitype", "e");
		bundle.putSerializable("idfenlei", fenleiId);
		intent.putExtras(bundle); 
		intent.setClass(this.getApplicationContext(), FenleiGuanliActivity.class);
		this.startActivity(intent);
	}


	public void guanliMultiBtn(View view) {
		
		Intent intent = new Intent(); 
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("guanlitype", "m");
		bundle.putSerializable("idfenlei", fenleiId);
		intent.putExtras(bundle); 
		intent.setClass(this.getApplicationContext(), FenleiGuanliActivity.class);
		this.startActivity(intent);
	}


	public void guanliSingleBtn(View view) {
		
		Intent intent = new Intent(); 
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("guanlitype", "s");
		bundle.putSerializable("idfenlei", fenleiId);
		intent.putExtras(bundle); 
		intent.setClass(this.getApplicationContext(), FenleiGuanliActivity.class);
		this.startActivity(intent);
		
	}
	
	
	/**
	 * Order matters: requestWindowFeature has to come before setContentView, which Android
	 * requires. The views exist only after setContentView. app and user must be set before
	 * initViews reads the user and loadFenleiContent reads the session and credentials.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_sy_fenleicontentessay);
		
		app = (MyApplication) getApplication();
		user = app.getUserInfo();
		Intent intent = getIntent();
		// Read as a serializable extra under idfenlei, the same key the buttons here use when
		// passing the id on.
		fenleiId = (String) intent.getSerializableExtra("idfenlei");
		initViews();
		loadFenleiContent();
		
		
	}


	/**
	 * Opens FenleiTianjiaActivity with sousuotype "e" for this category; tianjiaMultiBtn and
	 * tianjiaSingleBtn send "m" and "s" with the same keys.
	 */
	public void tianjiaEssayBtn(View view) {
		
		Intent intent = new Intent(); 
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("sousuotype", "e");
		bundle.putSerializable("idfenlei", fenleiId);
		intent.putExtras(bundle); 
		intent.setClass(this.getApplicationContext(), FenleiTianjiaActivity.class);
		this.startActivity(intent);
		
	}


	public void tianjiaMultiBtn(View view) {
		
		Intent intent = new Intent(); 
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("sousuotype", "m");
		bundle.putSerializable("idfenlei", fenleiId);
		intent.putExtras(bundle); 
		intent.setClass(this.getApplicationContext(), FenleiTianjiaActivity.class);
		this.startActivity(intent);
	}


	public void tianjiaSingleBtn(View view) {
		

		Intent intent = new Intent(); 
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("sousuotype", "s");
		bundle.putSerializable("idfenlei", fenleiId);
		intent.putExtras(bundle); 
		intent.setClass(this.getApplicationContext(), FenleiTianjiaActivity.class);
		this.startActivity(intent);
		
	}
    
    
}
