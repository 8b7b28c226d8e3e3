/*
 * Turns one JSON response string, held in httpdownjsonStr, into model objects, lists and plain
 * strings for the app. Every method that reads "info" first calls jsonStatus, which returns the
 * top-level "error" string, and goes on only when that string is empty. It then parses the whole
 * text again and reads "info" as an array (list methods) or as an object (single-record and string
 * methods). Most values go through retnull so that null becomes "". Keys tested with isNull get
 * fixed defaults, and any other missing key makes getString throw. Results are also kept in
 * instance fields, while the JSON cursor fields are scratch state that each call overwrites.
 */
package com.garlatec.bonglibanapp.action;

import android.util.Base64;

import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.model.SortModel;
import com.garlatec.bonglibanapp.model.addressmodel;
import com.garlatec.bonglibanapp.model.areamodel;
import com.garlatec.bonglibanapp.model.bbsmodel;
import com.garlatec.bonglibanapp.model.carbaomodel;
import com.garlatec.bonglibanapp.model.citymodel;
import com.garlatec.bonglibanapp.model.commentmodel;
import com.garlatec.bonglibanapp.model.drawbackmodel;
import com.garlatec.bonglibanapp.model.filmmodel;
import com.garlatec.bonglibanapp.model.guangguomodel;
import com.garlatec.bonglibanapp.model.jobmodel;
import com.garlatec.bonglibanapp.model.lourenmodel;
import com.garlatec.bonglibanapp.model.lourenreplymodel;
import com.garlatec.bonglibanapp.model.maicaimodel;
import com.garlatec.bonglibanapp.model.meinfomodel;
import com.garlatec.bonglibanapp.model.mepummodel;
import com.garlatec.bonglibanapp.model.metaskmodel;
import com.garlatec.bonglibanapp.model.moneylogmodel;
import com.garlatec.bonglibanapp.model.msgmodel;
import com.garlatec.bonglibanapp.model.ordermodel;
import com.garlatec.bonglibanapp.model.parkmodel;
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.model.paymodel;
import com.garlatec.bonglibanapp.model.peisongmodel;
import com.garlatec.bonglibanapp.model.protypemodel;
import com.garlatec.bonglibanapp.model.replymodel;
import com.garlatec.bonglibanapp.model.rsscmodel;
import com.garlatec.bonglibanapp.model.scriptmodel;
import com.garlatec.bonglibanapp.model.seamodel;
import com.garlatec.bonglibanapp.model.telmoneymodel;
import com.garlatec.bonglibanapp.model.telordermodel;
import com.garlatec.bonglibanapp.model.toastconmodel;
import com.garlatec.bonglibanapp.model.topicmodel;
import com.garlatec.bonglibanapp.model.tuangoumodel;
import com.garlatec.bonglibanapp.model.typemodel;
import com.garlatec.bonglibanapp.model.upmoney;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.model.userjobmodel;
import com.garlatec.bonglibanapp.model.usernearinfo;
import com.garlatec.bonglibanapp.model.usersavormodel;
import com.garlatec.bonglibanapp.model.usertopicmodel;
import com.garlatec.bonglibanapp.model.vermodel;
import com.garlatec.bonglibanapp.model.vouchermodel;
import com.garlatec.bonglibanapp.model.xqggmodel;
import com.garlatec.bonglibanapp.model.yearmodel;
import com.garlatec.bonglibanapp.model.yzzjmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps one response text; callers build it with that text and then call whichever parse method
 * matches the endpoint. No call order is needed, because each method parses httpdownjsonStr
 * afresh. Calls do share the cursor and result fields, though, so one instance should serve one
 * caller at a time.
 */
public class jsonfromlist {
	/**
	 * Raw response text that every parse method reads. It is public, so a caller may swap in a new
	 * response and reuse the instance; the next call parses whatever text is here at that moment.
	 */
	public String httpdownjsonStr;
	
	/**
	 * Leaves httpdownjsonStr null, so it must be assigned before any parse call. Parsing a null
	 * text throws inside each method's try block, so jsonStatus returns "" and the parse methods
	 * fall through to their catch branches.
	 */
	public jsonfromlist(){ 
		
	}
	/**
	 * Only stores the text; nothing is parsed or validated here, so malformed JSON shows up later
	 * as a null or empty result from the parse methods.
	 */
	public jsonfromlist(String tmpdown ){ 
	       
		httpdownjsonStr=tmpdown;
		
	}

	
	/**
	 * Each list field holds the list most recently built by its parse method. The list is assigned
	 * before the row loop, so after a failed parse the field can still hold the rows added before
	 * the failure, even though the method itself returned null.
	 */
	public List<filmmodel> listfilm=null;
	public List<commentmodel> listcomm=null; 
	public List<areamodel> listarea=null;   	
    public List<yearmodel> listyear=null;
	
    public List<typemodel> listtype=null;

    
    public List<seamodel> listsea=null;
    public List<topicmodel> listtopic=null;
    public List<scriptmodel> listscript=null;
    public List<telmoneymodel> listtel=null;
    public List<tuangoumodel> listtuangou=null;
    public List<ordermodel> listorder=null;
    public List<bbsmodel> listbbs=null;
    public List<usertopicmodel> listusertopic=null;
    public List<SortModel> listsort=null;
    
    public List<yzzjmodel> listyzzj=null;
    public List<guangguomodel> listgg=null;
    public List<xqggmodel> listxqgg=null;
    public List<rsscmodel> listrssc=null;
    public List<userinfo> listuserinfo=null;
    public List<replymodel> listreply=null;
    public List<lourenreplymodel> listlrreply=null;

    /**
     * Same role as the public list fields above, reachable only through the values the parse
     * methods return. listjob is written by both listjob and listjobtj, and listpay by both
     * listpay and listpaytype, so whichever runs last wins.
     */
    private List<usernearinfo> listusernear=null;
    private List<parkmodel> listpark=null;
    private List<maicaimodel> listmaicai=null;
    private List<protypemodel> listprotype=null;
    private List<jobmodel> listjob=null;
    private List<parkusermodel> listparkuser=null;
    private List<peisongmodel> listpeisong=null;
    private List<mepummodel> listmepum=null;
    private List<meinfomodel> listmeinfo=null;
    private List<msgmodel> listmsg=null;
    private List<metaskmodel> listmetask=null;
    private List<moneylogmodel> listmoneylog=null;
    
    private List<userjobmodel> listuserjob=null;
    private List<usersavormodel> listusersavor=null;
    private List<paymodel> listpay=null;
    private List<addressmodel> listaddress;
    
    private List<drawbackmodel> listdwb=null;
    private List<toastconmodel> listtoast=null;
  private List<vouchermodel> listvou=null;


  	/**
  	 * Rows built by listrsscmap; each row is a separate HashMap keyed "id", "name" and "ischk".
  	 */
  	private List<Map<String, String>> tmplistmap=null;

	
    /**
     * Scratch cursors. jsonmain holds the "info" array, jsonObject or jsonObject2 holds the
     * element or object being read, and jsonArray and jsonObject3 hold the nested "park" data in
     * listarea. Every call overwrites them, so their values mean something only until the next
     * parse call.
     */
    public JSONArray jsonsecon,jsonArray,jsonsteps,jsonmain,jsonArray1;
    public JSONObject jsonObject,jsonObject2,jsonObject3;
    /**
     * Holders for single-record results. Several single-record methods return the field itself
     * after a caught exception, so a failed parse can hand back the object from an earlier
     * successful call instead of a fresh one.
     */
    public SortModel sm=null;
    public bbsmodel bbs=null;
    public tuangoumodel tgm=null;
    public telordermodel tom=null;
    public carbaomodel cbm=null;
    public ordermodel om=null;
 	private userinfo userinfo=null;
 	private usernearinfo usernearinfo=null;
 	
 	private citymodel cm=null;
 	 	
 	private vermodel vermodel=null;
 	private lourenmodel lourenmodel=null;
 	private upmoney upmoney=null;
 	

	/**
	 * Filled on each listsort call from CharacterParser.getInstance(); no other method reads it.
	 */
	private CharacterParser characterParser;

	
	/**
	 * Returns info.carrier as a raw string. It returns null when the status is non-empty, when the
	 * text or "info" cannot be parsed, or when the key is missing; those exceptions are printed.
	 * Unlike the balance method, the value is not passed through retnull.
	 */
	public String teljson() {
		
		String teltmp=null;
		try {
			// The status check comes first so that an error response never reaches the "info"
			// lookup; a non-empty error leaves teltmp at null.
			if(jsonStatus().equals("")){
		      teltmp=new JSONObject(httpdownjsonStr).getJSONObject("info").getString("carrier");
			}
		   } catch (Exception e) {
				e.printStackTrace();
			}		
		
		return teltmp;		
	}
	
	
	/**
	 * Returns info.balance after retnull, or null on a non-empty status or any parse failure (the
	 * stack trace is printed). A numeric balance in the JSON comes back as its string form,
	 * because getString coerces it.
	 */
	public String balance() {
		
		String teltmp=null;
		try {
			if(jsonStatus().equals("")){
		      // retnull never returns null, so the trailing +"" leaves the text unchanged. The
		      // same pattern recurs across the file and has no effect on the value.
		      teltmp=retnull(new JSONObject(httpdownjsonStr).getJSONObject("info").getString("balance")+"");
			}
		   } catch (Exception e) {
				e.printStackTrace();
			}		
		
		return teltmp;		
	}
	
	
	/**
	 * Builds one metaskmodel per element of the "info" array. Twelve keys are required. Six keys
	 * are optional: missing or JSON-null values get defaults instead of failing the whole list.
	 */
	public List<metaskmodel> listmetask(){
		
		// The guard pattern shared by the parsers: any non-empty error string returns null before
		// the field is touched, so the field keeps its previous list.
		if(!jsonStatus().equals("")) return null;
		
		try {			

			// getJSONArray throws when "info" is missing or is not an array. That lands in the
			// catch and returns null, so an object-shaped "info" is treated as a failure here.
			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listmetask=new ArrayList<metaskmodel>();
			metaskmodel mm;
		
			for(int i=0;i<jsonmain.length();i++){
			   // opt(i) is in range by the loop bound. An element that is not a JSON object makes
			   // the cast throw ClassCastException, which also ends in the catch with a null
			   // result.
			   jsonObject=(JSONObject)jsonmain.opt(i);
			   mm=new metaskmodel();
			   // getString throws for a missing key, so one element lacking any required key
			   // discards the whole list, not just that row.
			   mm.setDec(retnull(jsonObject.getString("dec"))+"");
			   mm.setId(retnull(jsonObject.getString("id"))+"");
			   mm.setLstatus(retnull(jsonObject.getString("lstatus"))+"");
			   mm.setMoney(retnull(jsonObject.getString("money"))+"");
			   mm.setOuttime(retnull(jsonObject.getString("outtime"))+"");
			   mm.setPark_job_title(retnull(jsonObject.getString("park_job_title"))+"");
			   mm.setPark_name(retnull(jsonObject.getString("park_name"))+"");
			   mm.setRepcontent(retnull(jsonObject.getString("repcontent"))+"");
			   mm.setRepnum(retnull(jsonObject.getString("repnum"))+"");
			   mm.setTel(retnull(jsonObject.getString("tel"))+"");
			   
			   mm.setTitle(retnull(jsonObject.getString("title"))+"");
			   mm.setUserid(retnull(jsonObject.getString("userid"))+"");
			   
			   // isNull is true both for an absent key and for JSON null. Either case takes the
			   // default: refundstatus becomes "0", ltype becomes "3", and the other four optional
			   // keys become "". For example, an element without "ltype" yields ltype "3".
			   if(!jsonObject.isNull("refundstatus"))
				   mm.setRefundstatus(jsonObject.getString("refundstatus"));
			   else mm.setRefundstatus("0");

			   if(!jsonObject.isNull("ltype"))
				   mm.setLtype(jsonObject.getString("ltype"));
			   else mm.setLtype("3");

			   if(!jsonObject.isNull("username"))
				   mm.setUsername(jsonObject.getString("username"));
			   else mm.setUsername("");

			   if(!jsonObject.isNull("address"))
				   mm.setAddress(jsonObject.getString("address"));
			   else mm.setAddress("");

			   if(!jsonObject.isNull("psmoney"))
				   mm.setPsmoney(jsonObject.getString("psmoney"));
			   else mm.setPsmoney("");

			   if(!jsonObject.isNull("peisong"))
				   mm.setPeisong(jsonObject.getString("peisong"));
			   else mm.setPeisong("");


			   listmetask.add(mm);		
			}
		
		} catch (Exception e) {
			
			// No logging here. The caller sees only null, while listmetask still holds any rows
			// added before the failing element.
			return null;
		}
		return listmetask;
	}
	

	 	/**
	 	 * Builds one vouchermodel per "info" element from eleven required keys. There are no
	 	 * defaults, so any missing key returns null for the whole call.
	 	 */
	 	public List<vouchermodel> listvou(){
	
	     	if(!jsonStatus().equals("")) return null;
	
	     	try {
	
	     		jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
	
	     		listvou=new ArrayList<vouchermodel>();
	            vouchermodel mm;
	
	     		for(int i=0;i<jsonmain.length();i++){
	     			jsonObject=(JSONObject)jsonmain.opt(i);
	     			mm=new vouchermodel();
	     			
			   mm.setId(retnull(jsonObject.getString("id"))+"");
			   mm.setCreatetime(retnull(jsonObject.getString("createtime"))+"");
			   mm.setDetail(retnull(jsonObject.getString("detail"))+"");
			   mm.setFororderid(retnull(jsonObject.getString("fororderid"))+"");
			   mm.setMoney(retnull(jsonObject.getString("money"))+"");
			   mm.setOuttime(retnull(jsonObject.getString("outtime"))+"");
			   mm.setStatus(retnull(jsonObject.getString("status"))+"");
			   mm.setToorderid(retnull(jsonObject.getString("toorderid"))+"");
			   mm.setType(retnull(jsonObject.getString("type"))+"");
			   mm.setUserid(retnull(jsonObject.getString("userid"))+"");
			   mm.setUsetime(retnull(jsonObject.getString("usetime"))+"");
			   
	     			listvou.add(mm);
			}
	
	     	} catch (Exception e) {
	
	     		return null;
	     	}
	     	return listvou;
	 	}
	

	/**
	 * Builds toastconmodel rows from "id" and "toastcontent", both required.
	 */
	public List<toastconmodel> listtoast(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listtoast=new ArrayList<toastconmodel>();
			toastconmodel mm;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);
			   mm=new toastconmodel();
			   mm.setId(retnull(jsonObject.getString("id"))+"");
			   mm.setToastcontent(retnull(jsonObject.getString("toastcontent"))+"");
			   
			   

			   listtoast.add(mm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listtoast;
	}
	

	/**
	 * Builds drawbackmodel rows into the listdwb field. All ten keys are required, including the
	 * louren* and refund keys that orders() treats as optional.
	 */
	public List<drawbackmodel> listdraw(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listdwb=new ArrayList<drawbackmodel>();
			drawbackmodel mm;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);
			   mm=new drawbackmodel();
			   mm.setId(retnull(jsonObject.getString("id"))+"");
			   mm.setCreatetime(retnull(jsonObject.getString("createtime"))+"");
			   mm.setLourenactiontime(retnull(jsonObject.getString("lourenactiontime"))+"");
			   mm.setLourenreason(retnull(jsonObject.getString("lourenreason"))+"");
			   mm.setLourenstatus(retnull(jsonObject.getString("lourenstatus"))+"");
			   mm.setOrderid(retnull(jsonObject.getString("orderid"))+"");
			   mm.setReason(retnull(jsonObject.getString("reason"))+"");
			   mm.setRefundstatus(retnull(jsonObject.getString("refundstatus"))+"");
			   mm.setMoney(retnull(jsonObject.getString("money"))+"");
			   mm.setRefundtime(retnull(jsonObject.getString("refundtime"))+"");
			   
			   
			   
			   listdwb.add(mm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listdwb;
	}
	


	/**
	 * Builds msgmodel rows from nine required keys, including is_read and msgid, which the model
	 * stores as strings.
	 */
	public List<msgmodel> listmsg(){
	
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listmsg=new ArrayList<msgmodel>();
			msgmodel mm;
		
			for(int i=0;i<jsonmain.length();i++){
				jsonObject=(JSONObject)jsonmain.opt(i);	
				mm=new msgmodel();
				mm.setId(retnull(jsonObject.getString("id"))+"");
				mm.setCreatetime(retnull(jsonObject.getString("createtime"))+"");
				mm.setContent(retnull(jsonObject.getString("content"))+"");
				mm.setForid(retnull(jsonObject.getString("forid"))+"");
				mm.setIs_read(retnull(jsonObject.getString("is_read"))+"");
				mm.setMsgid(retnull(jsonObject.getString("msgid"))+"");
				mm.setUserid(retnull(jsonObject.getString("userid"))+"");
				mm.setUserimg(retnull(jsonObject.getString("userimg"))+"");
				mm.setUsernick(retnull(jsonObject.getString("usernick"))+"");
				
			   listmsg.add(mm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listmsg;
	}
	

	/**
	 * Builds meinfomodel rows from "id", "infoname" and "ucount". ucount stays a string, so
	 * callers must parse it themselves if they need a number.
	 */
	public List<meinfomodel> listmeinfo(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listmeinfo=new ArrayList<meinfomodel>();
			meinfomodel meinfomodel;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   meinfomodel=new meinfomodel();
			   
			   meinfomodel.setId(retnull(jsonObject.getString("id"))+"");
			   meinfomodel.setInfoname(retnull(jsonObject.getString("infoname"))+"");
			   meinfomodel.setUcount(retnull(jsonObject.getString("ucount"))+"");
			   listmeinfo.add(meinfomodel);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listmeinfo;
	}
	

	
	/**
	 * Builds brief userinfo rows. JSON keys differ from setter names: "userdescription" feeds
	 * Description and "usernick" feeds Nickname. Only four fields are set, fewer than readuserinfo
	 * fills for a single user.
	 */
	public List<userinfo> listuserinfo(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listuserinfo=new ArrayList<userinfo>();
			userinfo userinfo;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   userinfo=new userinfo();
			   
			   userinfo.setDescription(retnull(jsonObject.getString("userdescription"))+"");
			   userinfo.setNickname(retnull(jsonObject.getString("usernick"))+"");
			   userinfo.setUserimg(retnull(jsonObject.getString("userimg"))+"");
			   userinfo.setSex(retnull(jsonObject.getString("sex"))+"");
			   listuserinfo.add(userinfo);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listuserinfo;
	}

	/**
	 * Reads info.money and info.oldmoney into a new upmoney. The catch only prints and then
	 * returns the field. If "info" cannot be read, the field still holds the previous call's
	 * object, or null on first use. If a key is missing, the new object comes back half filled.
	 */
	public upmoney upmoney(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			upmoney=new upmoney();
			
			   upmoney.setMoney(retnull(jsonObject.getString("money"))+"");
			   upmoney.setOldmoney(retnull(jsonObject.getString("oldmoney"))+"");
						
		} catch (Exception e) {
			e.printStackTrace();
		}
		return upmoney;
	}
	
	
	/**
	 * Returns info.cid as a string. Results differ by failure: null when the status is non-empty,
	 * and "" when parsing or the key lookup fails.
	 */
	public String	msgcount()
	{
		if(!jsonStatus().equals("")) return null;
		
		String ttt="";
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			ttt=retnull(jsonObject.getString("cid"))+"";
			
		    } catch (Exception e) {
			e.printStackTrace();
		    }

		return ttt;
	}
	

	/**
	 * Fills a new lourenmodel from info. Every key is required, but a missing one does not null
	 * the result: setters before it keep their values, later ones are skipped, and the partly
	 * filled object is returned. If "info" itself is unreadable, the previous call's object is
	 * returned.
	 */
	public lourenmodel lourenmodel(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			lourenmodel=new lourenmodel();

		    lourenmodel.setCreatetime(retnull(jsonObject.getString("createtime"))+"");
		    lourenmodel.setDec(retnull(jsonObject.getString("dec"))+"");
		    lourenmodel.setForuserid(retnull(jsonObject.getString("foruserid"))+"");
		    
		    lourenmodel.setId(retnull(jsonObject.getString("id"))+"");
		    lourenmodel.setJobid(retnull(jsonObject.getString("jobid"))+"");
		    lourenmodel.setOuttime(retnull(jsonObject.getString("outtime"))+"");
		    lourenmodel.setTel(retnull(jsonObject.getString("tel"))+"");
		    lourenmodel.setFromtel(retnull(jsonObject.getString("fromtel"))+"");

		    lourenmodel.setTitle(retnull(jsonObject.getString("title"))+"");
		    lourenmodel.setUserid(retnull(jsonObject.getString("userid"))+"");
		    lourenmodel.setMoney(retnull(jsonObject.getString("money"))+"");

		    lourenmodel.setRepcontent(retnull(jsonObject.getString("repcontent"))+"");
		    lourenmodel.setRepnum(retnull(jsonObject.getString("repnum"))+"");
		    lourenmodel.setLusernick(retnull(jsonObject.getString("lusernick"))+"");
		    lourenmodel.setUsername(retnull(jsonObject.getString("username"))+"");
		    lourenmodel.setAddress(retnull(jsonObject.getString("address"))+"");

		    lourenmodel.setPsmoney(retnull(jsonObject.getString("psmoney"))+"");
		    lourenmodel.setPeisong(retnull(jsonObject.getString("peisong"))+"");
		    lourenmodel.setParr(retnull(jsonObject.getString("parr"))+"");
		    

		    
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lourenmodel;
	}
	
	
	/**
	 * Reads the signed-in user's profile from info. Eight keys are required; the seven read after
	 * them are optional with defaults. As with the other single-object methods, a failure returns
	 * whatever the userinfo field holds at that point.
	 */
	public userinfo readuserinfo(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			userinfo=new userinfo();

			userinfo.setDescription(retnull(jsonObject.getString("userdescription"))+"");
			userinfo.setEmail(retnull(jsonObject.getString("useremail"))+"");
			userinfo.setMobilenum(retnull(jsonObject.getString("usermobilenum"))+"");
			userinfo.setNickname(retnull(jsonObject.getString("usernick"))+"");
			userinfo.setUserimg(retnull(jsonObject.getString("userimg"))+"");
           	userinfo.setIsemailchked(retnull(jsonObject.getString("isemailchked"))+"");
           	
           	userinfo.setSex(retnull(jsonObject.getString("sex"))+"");
           	// The JSON key "usertype" feeds setLogintype; this name mapping must be kept if either
           	// side changes.
           	userinfo.setLogintype(retnull(jsonObject.getString("usertype"))+"");
           	
           	// Optional profile keys: cityid, token, job, savor and jpushid default to "", while
           	// commnum and editnum default to "0", so count fields are never empty when absent.
           	if(!jsonObject.isNull("cityid"))
           	userinfo.setCityid(retnull(jsonObject.getString("cityid"))+"");
           	else userinfo.setCityid("");
           	
           	if(!jsonObject.isNull("token"))
           	userinfo.setToken(retnull(jsonObject.getString("token"))+"");
           	else userinfo.setToken("");
           	
           	if(!jsonObject.isNull("job"))
           	userinfo.setJob(retnull(jsonObject.getString("job"))+"");
           	else userinfo.setJob("");
           	
           	if(!jsonObject.isNull("savor"))
           	userinfo.setSavor(retnull(jsonObject.getString("savor"))+"");
           	else userinfo.setSavor("");
           	
           	if(!jsonObject.isNull("commnum"))
           	userinfo.setCommnum(retnull(jsonObject.getString("commnum"))+"");
           	else userinfo.setCommnum("0");
           	
           	if(!jsonObject.isNull("editnum"))
           	userinfo.setEditnum(retnull(jsonObject.getString("editnum"))+"");
           	else userinfo.setEditnum("0");
           	
           	if(!jsonObject.isNull("jpushid"))
           	userinfo.setJpushid(retnull(jsonObject.getString("jpushid"))+"");
           	else userinfo.setJpushid("");
           	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userinfo;
	}
	
	

	
	
	/**
	 * Builds usersavormodel rows. "title" goes into Jobname and "picimg" into Jobimg, the same
	 * mapping listuserjob uses for a different model class.
	 */
	public List<usersavormodel> listusersavor(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listusersavor=new ArrayList<usersavormodel>();
			usersavormodel jm;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   jm=new usersavormodel();
			   
			   jm.setId(retnull(jsonObject.getString("id"))+"");
			   jm.setJobname(retnull(jsonObject.getString("title"))+"");
			   jm.setJobimg(retnull(jsonObject.getString("picimg"))+"");
			   jm.setIschk(retnull(jsonObject.getString("ischk"))+"");
			   listusersavor.add(jm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listusersavor;
	}


	/**
	 * Same key mapping as listusersavor ("title" to Jobname, "picimg" to Jobimg, plus "id" and
	 * "ischk"), but rows are userjobmodel and land in the listuserjob field.
	 */
	public List<userjobmodel> listuserjob(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listuserjob=new ArrayList<userjobmodel>();
			userjobmodel jm;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   jm=new userjobmodel();
			   
			   jm.setId(retnull(jsonObject.getString("id"))+"");
			   jm.setJobname(retnull(jsonObject.getString("title"))+"");
			   jm.setJobimg(retnull(jsonObject.getString("picimg"))+"");
			   jm.setIschk(retnull(jsonObject.getString("ischk"))+"");
			   listuserjob.add(jm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listuserjob;
	}

	 
	/**
	 * Returns plain maps instead of models: "id" comes from "id", "name" comes from "title", and
	 * "ischk" is always the fixed string "0", whatever the response says. The result is stored in
	 * tmplistmap.
	 */
	public List<Map<String, String>> listrsscmap(){
			
			if(!jsonStatus().equals("")) return null;
			
			try {			
	
				jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
				
				tmplistmap=new ArrayList<Map<String, String>>();
				
			
				for(int i=0;i<jsonmain.length();i++){
				   jsonObject=(JSONObject)jsonmain.opt(i);			
				   
				   Map<String, String> tmpmaop=new HashMap<String, String>();
				   
				   tmpmaop.put("id", retnull(jsonObject.getString("id"))+"");
				   tmpmaop.put("name", retnull(jsonObject.getString("title"))+"");
				   tmpmaop.put("ischk", "0");
				   
					tmplistmap.add(tmpmaop);
						
			}
			
			} catch (Exception e) {
				
				return null;
			}
			return tmplistmap;
	}
	
	
	/**
	 * Builds jobmodel rows from five required keys. It writes the same listjob field that
	 * listjobtj fills, so the two results overwrite each other there.
	 */
	public List<jobmodel> listjob(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listjob=new ArrayList<jobmodel>();
			jobmodel jm;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   jm=new jobmodel();
			   
			   jm.setId(retnull(jsonObject.getString("id"))+"");
			   jm.setJobname(retnull(jsonObject.getString("jobname"))+"");
			   jm.setUsercount(retnull(jsonObject.getString("usercount"))+"");
			   jm.setContent(retnull(jsonObject.getString("content"))+"");
			   jm.setTmptoast(retnull(jsonObject.getString("tmptoast"))+"");
			   listjob.add(jm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listjob;
	}
	
	
	
	/**
	 * Same parsing as listjob, but two extra entries with empty id and usercount and fixed Chinese
	 * labels are spliced in. Content and tmptoast are left unset on those extra entries.
	 */
	public List<jobmodel> listjobtj(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listjob=new ArrayList<jobmodel>();
			jobmodel jm;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   jm=new jobmodel();
			   
			   jm.setId(retnull(jsonObject.getString("id"))+"");
			   jm.setJobname(retnull(jsonObject.getString("jobname"))+"");
			   jm.setUsercount(retnull(jsonObject.getString("usercount"))+"");
			   jm.setContent(retnull(jsonObject.getString("content"))+"");
			   jm.setTmptoast(retnull(jsonObject.getString("tmptoast"))+"");
			   
			   
			   listjob.add(jm);		
			   
			   // After the second server row (i==1) is added, an extra entry is inserted. With
			   // server rows A, B, C the list becomes A, B, extra, C, then the trailing entry.
			   // With only one row there is no i==1 step, so the result is A plus the trailing
			   // entry.
			   if(i==1){
			   jobmodel jm2;
			   
				   jm2=new jobmodel();
				   jm2.setId("");
				   jm2.setJobname("找牛人");
				   jm2.setUsercount("");
				   listjob.add(jm2);
			       }
				   		
			}
			
			   // Appended after the loop, so it is present even for an empty "info" array, where
			   // the result is just this one entry. It is not added if an element failed, because
			   // the catch returns null first.
			   jobmodel jm3;
			   
			   jm3=new jobmodel();
			   jm3.setId("");
			   jm3.setJobname("牛人收藏");
			   jm3.setUsercount("");
			   listjob.add(jm3);

		
		} catch (Exception e) {
			
			return null;
		}
		return listjob;
	}
	
	
	
	/**
	 * Builds mepummodel rows from fourteen required keys. "park_job_title" feeds setParkjobtitle.
	 * Unlike listparkuser, status is required here and there is no isbusinessstatus.
	 */
	public List<mepummodel> listmepum(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listmepum=new ArrayList<mepummodel>();
			mepummodel pum;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   pum=new mepummodel();
			   
			   pum.setId(retnull(jsonObject.getString("id"))+"");
			   pum.setJobdec(retnull(jsonObject.getString("jobdec"))+"");
			   pum.setJobprice(retnull(jsonObject.getString("jobprice"))+"");
			   pum.setSex(retnull(jsonObject.getString("sex"))+"");
			 
			   pum.setTag(retnull(jsonObject.getString("tag"))+"");
			   pum.setTel(retnull(jsonObject.getString("tel"))+"");
			   pum.setUserimg(retnull(jsonObject.getString("userimg"))+"");
			   pum.setUsernick(retnull(jsonObject.getString("usernick"))+"");
			   pum.setUserid(retnull(jsonObject.getString("userid"))+"");
			   

			   pum.setParkjobtitle(retnull(jsonObject.getString("park_job_title"))+"");
			   pum.setTmptoast(retnull(jsonObject.getString("tmptoast"))+"");
			   pum.setExpnum(retnull(jsonObject.getString("expnum"))+"");
			   pum.setPark_name(retnull(jsonObject.getString("park_name"))+"");
			   pum.setStatus(retnull(jsonObject.getString("status"))+"");
			   
			   
			   listmepum.add(pum);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listmepum;
	}
	
	
	/**
	 * Same keys as listmepum except "status", plus an optional isbusinessstatus. Rows are
	 * parkusermodel and are stored in listparkuser.
	 */
	public List<parkusermodel> listparkuser(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			 listparkuser=new ArrayList<parkusermodel>();
			parkusermodel pum;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   pum=new parkusermodel();
			   
			   pum.setId(retnull(jsonObject.getString("id"))+"");
			   pum.setJobdec(retnull(jsonObject.getString("jobdec"))+"");
			   pum.setJobprice(retnull(jsonObject.getString("jobprice"))+"");
			   pum.setSex(retnull(jsonObject.getString("sex"))+"");
			 
			   pum.setTag(retnull(jsonObject.getString("tag"))+"");
			   pum.setTel(retnull(jsonObject.getString("tel"))+"");
			   pum.setUserimg(retnull(jsonObject.getString("userimg"))+"");
			   pum.setUsernick(retnull(jsonObject.getString("usernick"))+"");
			   pum.setUserid(retnull(jsonObject.getString("userid"))+"");
			   
			   
			   pum.setParkjobtitle(retnull(jsonObject.getString("park_job_title"))+"");
			   pum.setTmptoast(retnull(jsonObject.getString("tmptoast"))+"");
			   pum.setExpnum(retnull(jsonObject.getString("expnum"))+"");
			   pum.setPark_name(retnull(jsonObject.getString("park_name"))+"");
			   

			   // Absent or JSON-null isbusinessstatus defaults to "1". Any present value, even "",
			   // is kept through retnull.
			   if(jsonObject.isNull("isbusinessstatus"))
				   pum.setIsbusinessstatus("1");
				   else
				   pum.setIsbusinessstatus(retnull(jsonObject.getString("isbusinessstatus"))+"");
				   
 
			   listparkuser.add(pum);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listparkuser;
	}
	

	
	/**
	 * Builds peisongmodel rows. Price, unit-price and weight values arrive and stay as strings;
	 * there is no numeric parsing or validation.
	 */
	public List<peisongmodel> listpeisong(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listpeisong=new ArrayList<peisongmodel>();
			peisongmodel pum;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   pum=new peisongmodel();
			   
			   pum.setId(retnull(jsonObject.getString("id"))+"");
			   pum.setAddress(retnull(jsonObject.getString("address"))+"");
			   pum.setDelweight(retnull(jsonObject.getString("delweight"))+"");
			   pum.setJobid(retnull(jsonObject.getString("jobid"))+"");
			
			   pum.setLtel(retnull(jsonObject.getString("ltel"))+"");
			   pum.setParkid(retnull(jsonObject.getString("parkid"))+"");
			   pum.setTsprice(retnull(jsonObject.getString("tsprice"))+"");
			   pum.setTsunitprice(retnull(jsonObject.getString("tsunitprice"))+"");
			   
			   
			   pum.setUserid(retnull(jsonObject.getString("userid"))+"");
			   pum.setZtprice(retnull(jsonObject.getString("ztprice"))+"");
			   pum.setZtunitprice(retnull(jsonObject.getString("ztunitprice"))+"");
			  
			   listpeisong.add(pum);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listpeisong;
	}
	
	
	/**
	 * Builds the type list with a leading entry: id "0", istopic "0" and a fixed Chinese label,
	 * followed by one entry per server type.
	 */
	public List<protypemodel>  listprotype(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listprotype=new ArrayList<protypemodel>();
			protypemodel pum;
			
			  // The leading entry is added before the loop, so a server reply with two types
			  // yields three entries, and an empty array yields just this one. The entry exists
			  // only if no element fails.
			  pum=new protypemodel();
			  pum.setId("0");
			  pum.setType("全部");
			  pum.setIstopic("0");
			  listprotype.add(pum);
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   pum=new protypemodel();
			   
			   pum.setId(retnull(jsonObject.getString("id"))+"");
			   pum.setType(retnull(jsonObject.getString("type"))+"");
			   pum.setIstopic(retnull(jsonObject.getString("istopic"))+"");
			  
			   listprotype.add(pum);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listprotype;
	}
		
	
	/**
	 * Builds maicaimodel rows from fifteen required keys. Values such as price and proweight stay
	 * as strings.
	 */
	public List<maicaimodel> listmaicai(){	
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listmaicai=new ArrayList<maicaimodel>();
			maicaimodel pum;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   pum=new maicaimodel();
			   
			   pum.setId(retnull(jsonObject.getString("id"))+"");
			   pum.setCreatetime(retnull(jsonObject.getString("createtime"))+"");
			   pum.setIsbusinessstatus(retnull(jsonObject.getString("isbusinessstatus"))+"");
			   pum.setIsinventorystatus(retnull(jsonObject.getString("isinventorystatus"))+"");
			   pum.setJobid(retnull(jsonObject.getString("jobid"))+"");
			   
			   pum.setLouren_store_id(retnull(jsonObject.getString("louren_store_id"))+"");
			   pum.setParkid(retnull(jsonObject.getString("parkid"))+"");
			   pum.setPicimg(retnull(jsonObject.getString("picimg"))+"");
			   pum.setUserid(retnull(jsonObject.getString("userid"))+"");
			   pum.setProduct_title_id(retnull(jsonObject.getString("product_title_id"))+"");
			   
			   pum.setProduct_unit_id(retnull(jsonObject.getString("product_unit_id"))+"");
			   pum.setPttitle(retnull(jsonObject.getString("pttitle"))+"");
			   pum.setPutitle(retnull(jsonObject.getString("putitle"))+"");
			   pum.setPrice(retnull(jsonObject.getString("price"))+"");
			   pum.setProweight(retnull(jsonObject.getString("proweight"))+"");
			   // tmpnum is not read from the response; each row starts at "0".
			   pum.setTmpnum("0");
			   pum.setProstep(retnull(jsonObject.getString("prostep"))+"");
			
			  
			   listmaicai.add(pum);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listmaicai;
	}
	
	
	
	/**
	 * Builds usernearinfo rows. The JSON "id" key feeds setUserid, and "usernick" feeds
	 * setNickname.
	 */
	public List<usernearinfo> listusernear(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {		

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listusernear=new ArrayList<usernearinfo>();
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject=(JSONObject)jsonmain.opt(i);			
			   // The row is built in the shared usernearinfo field, so after the loop that field
			   // refers to the last row added. A later usernearinfo() failure can then return that
			   // list element.
			   usernearinfo=new usernearinfo();
			   
			   usernearinfo.setDescription(retnull(jsonObject.getString("userdescription"))+"");
			   usernearinfo.setCityid(retnull(jsonObject.getString("cityid"))+"");
			   usernearinfo.setJob(retnull(jsonObject.getString("job"))+"");
			   usernearinfo.setJobname(retnull(jsonObject.getString("jobname"))+"");
			   usernearinfo.setParkname(retnull(jsonObject.getString("parkname"))+"");
			   usernearinfo.setSavor(retnull(jsonObject.getString("savor"))+"");
			   usernearinfo.setSex(retnull(jsonObject.getString("sex"))+"");
			   usernearinfo.setSavorname(retnull(jsonObject.getString("savorname"))+"");
			   usernearinfo.setUserid(retnull(jsonObject.getString("id"))+"");
			   usernearinfo.setUserimg(retnull(jsonObject.getString("userimg"))+"");
			   usernearinfo.setNickname(retnull(jsonObject.getString("usernick"))+"");
			   
			   listusernear.add(usernearinfo);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listusernear;
	}
	
	
	/**
	 * Reads one nearby-user record from info with the same key mapping as listusernear. A failure
	 * prints the trace and returns the field, which may hold a previous result or the last row of
	 * listusernear.
	 */
	public usernearinfo usernearinfo(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			usernearinfo=new usernearinfo();

			usernearinfo.setDescription(retnull(jsonObject.getString("userdescription"))+"");
			usernearinfo.setCityid(retnull(jsonObject.getString("cityid"))+"");
			usernearinfo.setJob(retnull(jsonObject.getString("job"))+"");
			usernearinfo.setJobname(retnull(jsonObject.getString("jobname"))+"");
			usernearinfo.setParkname(retnull(jsonObject.getString("parkname"))+"");
			usernearinfo.setSavor(retnull(jsonObject.getString("savor"))+"");
			usernearinfo.setSex(retnull(jsonObject.getString("sex"))+"");
			usernearinfo.setSavorname(retnull(jsonObject.getString("savorname"))+"");
			usernearinfo.setUserid(retnull(jsonObject.getString("id"))+"");
			usernearinfo.setUserimg(retnull(jsonObject.getString("userimg"))+"");
			usernearinfo.setNickname(retnull(jsonObject.getString("usernick"))+"");
			
			   
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usernearinfo;
	}
	

	
	/**
	 * Reads no JSON and does no status check. It builds four menu entries, each pairing a drawable
	 * resource id with a fixed Chinese label, in a fixed order.
	 */
	public List<yzzjmodel> listyzzj(){
		
		// The list is built once per instance; later calls return the same list object. Any caller
		// that edits it changes what every later call on this instance sees.
		if(this.listyzzj!=null) return this.listyzzj;
		
		this.listyzzj=new ArrayList<yzzjmodel>();
		yzzjmodel ym1=new yzzjmodel();
		ym1.setMenuimg(R.drawable.fabu);
		 ym1.setMenuname("信息发布");
		 this.listyzzj.add(ym1);		
	
		 yzzjmodel ym3=new yzzjmodel();
		 ym3.setMenuimg(R.drawable.hdbm);
		 ym3.setMenuname("活动报名");
		 this.listyzzj.add(ym3);	
		 
		
		 yzzjmodel ym4=new yzzjmodel();
		 ym4.setMenuimg(R.drawable.luntan);
		 ym4.setMenuname("论坛");
		 this.listyzzj.add(ym4);	
		 
		
		 yzzjmodel ym5=new yzzjmodel();
		 ym5.setMenuimg(R.drawable.essc);
		 ym5.setMenuname("二手市场");
		 this.listyzzj.add(ym5);	
		
		return this.listyzzj;
	}
	
	/**
	 * Reads one park/city record from info. The JSON key "idpark_maintaince" feeds setId, and
	 * "city" is stored as the pinyin code. On failure the previous call's object may be returned.
	 */
	public citymodel citymodel(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			 cm=new citymodel();
			 
			 cm.setId( retnull(jsonObject.getString("idpark_maintaince"))+"");
			 cm.setPark_name(retnull(jsonObject.getString("park_name"))+"");
              cm.setCitypinyin(retnull(jsonObject.getString("city"))+"");
			   
			   
			   // The code is read again without retnull and compared exactly. "TJ" and "WH" each
			   // set a fixed Chinese city name; any other code, such as "tj", leaves cityname at
			   // whatever citymodel holds by default.
			   if(jsonObject.getString("city").equals("TJ"))
				   cm.setCityname("天津");
			   else if(jsonObject.getString("city").equals("WH"))
				   cm.setCityname("武汉");
			   
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cm;
	}

	/**
	 * Fills a carbaomodel from seven required info keys. retnull is used without +"", which gives
	 * the same result. A failure returns the field, which may be partly filled or hold an earlier
	 * result.
	 */
	public carbaomodel carbao(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			cbm=new carbaomodel();
			   
			   cbm.setId(retnull(jsonObject.getString("id")));
			   cbm.setCity(retnull(jsonObject.getString("city")));
			   cbm.setCarname(retnull(jsonObject.getString("carname")));
			   cbm.setShopname(retnull(jsonObject.getString("shopname")));
			   cbm.setShopmoney(retnull(jsonObject.getString("shopmoney")));
			   cbm.setShoptime(retnull(jsonObject.getString("shoptime")));
			   cbm.setUsertel(retnull(jsonObject.getString("usertel")));
			   
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cbm;
	}

	/**
	 * Fills a telordermodel from id, tel, money and zmoney, all required. It returns the field
	 * even after a caught exception.
	 */
	public telordermodel telorder(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			tom=new telordermodel();
			   
		tom.setId(retnull(jsonObject.getString("id")));
		tom.setTel(retnull(jsonObject.getString("tel")));
		tom.setMoney(retnull(jsonObject.getString("money")));
		tom.setZmoney(retnull(jsonObject.getString("zmoney")));
			   
			   
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tom;
	}

	/**
	 * Reads info into a vermodel: download link, update flag, version code, description and name,
	 * all as strings. The caller decides how to compare vercode.
	 */
	public vermodel readver(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			vermodel=new vermodel();

			vermodel.setDownurl(retnull(jsonObject.getString("downurl"))+"");
			vermodel.setIsupdata(retnull(jsonObject.getString("isupdata"))+"");
			vermodel.setVercode(retnull(jsonObject.getString("vercode"))+"");
			vermodel.setVerdec(retnull(jsonObject.getString("verdec"))+"");
			vermodel.setVername(retnull(jsonObject.getString("vername"))+"");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vermodel;
	}
	
	/**
	 * Returns info.score, or "" both when the status is non-empty and when parsing fails. Callers
	 * therefore cannot tell an error from an empty score.
	 */
	public String readscore(){
		
		if(!jsonStatus().equals("")) return "";
		String ttt="";
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			
			ttt=retnull(jsonObject.getString("score"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ttt;
	}
	
	/**
	 * Returns info.rqnum as a string, with "" for a non-empty status, a parse failure or a missing
	 * key.
	 */
	public String rqnum(){
		
		if(!jsonStatus().equals("")) return "";
		String ttt="";
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			
			ttt=retnull(jsonObject.getString("rqnum"))+"";

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ttt;
	}
	
	
	/**
	 * Returns info.content, with "" on a non-empty status or any parse failure. The catch prints
	 * the trace but the result gives no sign of failure.
	 */
	public String readcontext(){
		
		if(!jsonStatus().equals("")) return "";
		String ttt="";
		try {			

			jsonObject=new JSONObject(httpdownjsonStr).getJSONObject("info");
			
			ttt=retnull(jsonObject.getString("content"))+"";

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ttt;
	}
	
	
	/**
	 * Reads one order from info. Unlike most single-object readers, this one returns null on any
	 * exception, though the om field may keep a partly filled order.
	 */
	public ordermodel orders(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonObject2=new JSONObject(httpdownjsonStr).getJSONObject("info");
			om=new ordermodel();
			
			
			   om.setId(retnull(jsonObject2.getString("id")));
			   om.setType(retnull(jsonObject2.getString("type")));
			   om.setTypeid(retnull(jsonObject2.getString("typeid")));
			   om.setMoney(retnull(jsonObject2.getString("money")));
			   om.setUserid(retnull(jsonObject2.getString("userid")));
			   om.setCreatetime(retnull(jsonObject2.getString("createtime")));
			   om.setStatus(retnull(jsonObject2.getString("status")));
			   om.setOrderid(retnull(jsonObject2.getString("orderid")));

			 // refundstatus is required, so a missing key fails the order. The keys after it are
			 // optional and default to "".
			 om.setRefundstatus(retnull(jsonObject2.getString("refundstatus")));

			 if(!jsonObject2.isNull("reason"))
			   om.setReason(retnull(jsonObject2.getString("reason")));
			 else 
				 om.setReason("");
			 
			 if(!jsonObject2.isNull("lourenstatus"))
			   om.setLourenstatus(retnull(jsonObject2.getString("lourenstatus")));
			 else
				 om.setLourenstatus("");
			   
			 if(!jsonObject2.isNull("lourenactiontime"))
			   om.setLourenactiontime(retnull(jsonObject2.getString("lourenactiontime")));
			 else
				 om.setLourenactiontime("");
			 
			 if(!jsonObject2.isNull("lourenreason"))
			   om.setLourenreason(retnull(jsonObject2.getString("lourenreason")));
			 else
				 om.setLourenreason("");
			   
			 if(!jsonObject2.isNull("dlcreatetime"))
			   om.setDlcreatetime(retnull(jsonObject2.getString("dlcreatetime")));
			 else
				 om.setDlcreatetime("");
			   
				 if(!jsonObject2.isNull("dlid"))
			   om.setDlid(retnull(jsonObject2.getString("dlid")));
				 else
					 om.setDlid("");
			   
			 				   

		} catch (Exception e) {
			
			return null;
		}
		return om;
	}
	
	/**
	 * Builds an alphabetical index for parks. Each row takes its id from "idpark_maintaince", its
	 * name from "park_name", and a one-character sort letter.
	 */
	public List<SortModel> listsort(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listsort=new ArrayList<SortModel>();
			
			// Fetched again on every call; the instance comes from CharacterParser, not from this
			// class.
			characterParser = CharacterParser.getInstance();
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			   SortModel gm=new SortModel();
			   
			   gm.setId(retnull(jsonObject2.getString("idpark_maintaince")));
			   gm.setName(retnull(jsonObject2.getString("park_name")));
			   
			   // An empty park name gets "#", which also keeps the substring below from running on
			   // an empty name.
			   if(retnull(jsonObject2.getString("park_name")).equals("")){
					gm.setSortLetters("#");
				}else{
					  // The first character of getSelling's result is uppercased. If it is a
					  // single A–Z letter it becomes the sort letter, so a result starting with
					  // "z" gives "Z"; a digit or any other character gives "#". An empty
					  // getSelling result would make substring throw, and the catch would return
					  // null for the whole list.
					  String pinyin = characterParser.getSelling(retnull(jsonObject2.getString("park_name")));
					  String sortString = pinyin.substring(0, 1).toUpperCase();
					  
					  if(sortString.matches("[A-Z]")){
					  gm.setSortLetters(sortString.toUpperCase());
					  }else{
					  gm.setSortLetters("#");
					   }
   			          }
			   
			   listsort.add(gm);
			}
			
			
		} catch (Exception e) {
			
			return null;
		}
		return listsort;
	}
	
	/**
	 * Builds guangguomodel rows from id, img, title and url, all required, into the public listgg
	 * field.
	 */
	public List<guangguomodel> listgg(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listgg=new ArrayList<guangguomodel>();
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			   guangguomodel gg=new guangguomodel();
			   
			   gg.setId(retnull(jsonObject2.getString("id")));
			   gg.setImg(retnull(jsonObject2.getString("img")));
			   gg.setTitle(retnull(jsonObject2.getString("title")));
			   gg.setUrl(retnull(jsonObject2.getString("url")));
			   
			   listgg.add(gg);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listgg;
	}
	

	
	
	/**
	 * Builds xqggmodel rows. The creation time comes from the key "createtimes", not "createtime".
	 * startdate and enddate are optional and default to "", while topic and repcount are required.
	 */
	public List<xqggmodel> listxqgg(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listxqgg=new ArrayList<xqggmodel>();
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			   xqggmodel xqgg=new xqggmodel();
			   
			   xqgg.setCityid(retnull(jsonObject2.getString("cityid")));
			   xqgg.setContent(retnull(jsonObject2.getString("content")));
			   xqgg.setCreatetime(retnull(jsonObject2.getString("createtimes")));
			   xqgg.setId(retnull(jsonObject2.getString("id")));
			   xqgg.setPicimg(retnull(jsonObject2.getString("picimg")));
			   
			   if(!jsonObject2.isNull("startdate"))
				   xqgg.setStartdate(retnull(jsonObject2.getString("startdate")));
			   else xqgg.setStartdate("");
			   
			   if(!jsonObject2.isNull("enddate"))
				   xqgg.setEnddate(retnull(jsonObject2.getString("enddate")));
			   else xqgg.setEnddate("");
			   
			   
			   xqgg.setTitle(retnull(jsonObject2.getString("title")));
			   xqgg.setUserid(retnull(jsonObject2.getString("userid")));
			   xqgg.setUserimg(retnull(jsonObject2.getString("userimg")));
			   xqgg.setUsernick(retnull(jsonObject2.getString("usernick")));
			   // The reply count gets the fixed suffix "回复", so a repcount of "3" is stored as
			   // "3回复". The model keeps the display text, not the bare number.
			   xqgg.setRepcount(retnull(jsonObject2.getString("repcount"))+"回复");
			   xqgg.setTopic(retnull(jsonObject2.getString("topic")));
			   
			   listxqgg.add(xqgg);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listxqgg;
	}
	
	
	
	
	/**
	 * Same keys as listxqgg but without startdate, enddate and topic. It uses the "createtimes"
	 * key and the same "回复" suffix on repcount.
	 */
	public List<rsscmodel> listrssc(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listrssc=new ArrayList<rsscmodel>();
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			   rsscmodel xqgg=new rsscmodel();
			   
			   xqgg.setCityid(retnull(jsonObject2.getString("cityid")));
			   xqgg.setContent(retnull(jsonObject2.getString("content")));
			   xqgg.setCreatetime(retnull(jsonObject2.getString("createtimes")));
			   xqgg.setId(retnull(jsonObject2.getString("id")));
			   xqgg.setPicimg(retnull(jsonObject2.getString("picimg")));

			   xqgg.setTitle(retnull(jsonObject2.getString("title")));
			   xqgg.setUserid(retnull(jsonObject2.getString("userid")));
			   xqgg.setUserimg(retnull(jsonObject2.getString("userimg")));
			   xqgg.setUsernick(retnull(jsonObject2.getString("usernick")));
			   
			   xqgg.setRepcount(retnull(jsonObject2.getString("repcount"))+"回复");
			   
			   listrssc.add(xqgg);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listrssc;
	}
	
	
	
	/**
	 * Order list version of orders(): it adds the required mtitle and oldmoney keys and uses the
	 * same optional defaults of "" for reason, the louren* keys, dlcreatetime and dlid. Any
	 * failure returns null for the whole list.
	 */
	public List<ordermodel> listorder(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listorder=new ArrayList<ordermodel>();
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			   ordermodel gm=new ordermodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setType(retnull(jsonObject2.getString("type")));
			   gm.setTypeid(retnull(jsonObject2.getString("typeid")));
			   gm.setMoney(retnull(jsonObject2.getString("money")));
			   gm.setUserid(retnull(jsonObject2.getString("userid")));
			   gm.setCreatetime(retnull(jsonObject2.getString("createtime")));
			   gm.setStatus(retnull(jsonObject2.getString("status")));
			   gm.setOrderid(retnull(jsonObject2.getString("orderid")));
			   gm.setMtitle(retnull(jsonObject2.getString("mtitle")));
			   gm.setOldmoney(retnull(jsonObject2.getString("oldmoney")));

			    gm.setRefundstatus(retnull(jsonObject2.getString("refundstatus")));
			    
			    if(!jsonObject2.isNull("reason"))
					   gm.setReason(retnull(jsonObject2.getString("reason")));
					 else 
					   gm.setReason("");
					 
					 if(!jsonObject2.isNull("lourenstatus"))
					   gm.setLourenstatus(retnull(jsonObject2.getString("lourenstatus")));
					 else
					   gm.setLourenstatus("");
					   
					 if(!jsonObject2.isNull("lourenactiontime"))
					   gm.setLourenactiontime(retnull(jsonObject2.getString("lourenactiontime")));
					 else
					   gm.setLourenactiontime("");
					 
					 if(!jsonObject2.isNull("lourenreason"))
					   gm.setLourenreason(retnull(jsonObject2.getString("lourenreason")));
					 else
					   gm.setLourenreason("");
					   
					 if(!jsonObject2.isNull("dlcreatetime"))
					   gm.setDlcreatetime(retnull(jsonObject2.getString("dlcreatetime")));
					 else
					   gm.setDlcreatetime("");
					   
						 if(!jsonObject2.isNull("dlid"))
					   gm.setDlid(retnull(jsonObject2.getString("dlid")));
						 else
						   gm.setDlid("");
					   
			    
			   listorder.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listorder;
	}
	
	
	

	
	/**
	 * Builds replymodel rows, with the creation time read from "createtimes".
	 */
	public List<replymodel> listreply(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listreply=new ArrayList<replymodel>();
		    replymodel gm;
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new replymodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setContent(retnull(jsonObject2.getString("content")));
			   gm.setUserid(retnull(jsonObject2.getString("userid")));
			   gm.setUsernick(retnull(jsonObject2.getString("usernick")));
			   gm.setUserimg(retnull(jsonObject2.getString("userimg")));
			   gm.setCreatetime(retnull(jsonObject2.getString("createtimes")));
			   
			   listreply.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listreply;
	}
	
	
	
	    /**
	     * Builds lourenreplymodel rows. The reply text comes from "repcontent" into setContent,
	     * and "repnum" is also required.
	     */
	    public List<lourenreplymodel> listlrreply(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listlrreply=new ArrayList<lourenreplymodel>();

	    	lourenreplymodel gm;
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new lourenreplymodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setContent(retnull(jsonObject2.getString("repcontent")));
			   gm.setUserid(retnull(jsonObject2.getString("userid")));
			   gm.setUsernick(retnull(jsonObject2.getString("usernick")));
			   gm.setUserimg(retnull(jsonObject2.getString("userimg")));
			   gm.setCreatetime(retnull(jsonObject2.getString("createtimes")));
			   gm.setRepnum(retnull(jsonObject2.getString("repnum")));
			   
			   listlrreply.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listlrreply;
	}
	


/**
 * Builds bbsmodel rows. "createtimes" feeds the creation time, repcount gets the "回复" suffix, and
 * the istopic, isfiery and issel flags are required strings.
 */
public List<bbsmodel> listbbs(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listbbs=new ArrayList<bbsmodel>();
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			   bbsmodel gm=new bbsmodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setContent(retnull(jsonObject2.getString("content")));
			   gm.setPicimg(retnull(jsonObject2.getString("picimg")));
			   gm.setTitle(retnull(jsonObject2.getString("title")));
			   gm.setUserid(retnull(jsonObject2.getString("userid")));
			   gm.setUsernick(retnull(jsonObject2.getString("usernick")));
			   gm.setUserimg(retnull(jsonObject2.getString("userimg")));
			   gm.setCreatetime(retnull(jsonObject2.getString("createtimes")));
			   
			   gm.setRepcount(retnull(jsonObject2.getString("repcount"))+"回复");
			   
			   gm.setIstopic(retnull(jsonObject2.getString("istopic")));
			   gm.setIsfiery(retnull(jsonObject2.getString("isfiery")));
			   gm.setIssel(retnull(jsonObject2.getString("issel")));
			   
			   listbbs.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listbbs;
	}


  /**
   * Builds moneylogmodel rows from ten required keys. This is the only list parser that prints the
   * stack trace before returning null.
   */
  public List<moneylogmodel> listmoneylog(){
	
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listmoneylog=new ArrayList<moneylogmodel>();
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			   moneylogmodel gm=new moneylogmodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setBalance(retnull(jsonObject2.getString("balance")));
			   gm.setCreatetime(retnull(jsonObject2.getString("createtime")));
			   gm.setType(retnull(jsonObject2.getString("type")));
			   gm.setTypeid(retnull(jsonObject2.getString("typeid")));

			   
			   gm.setUserid(retnull(jsonObject2.getString("userid")));
			   gm.setUuid(retnull(jsonObject2.getString("uuid")));
              gm.setStatus(retnull(jsonObject2.getString("status")));
			   gm.setLogstatus(retnull(jsonObject2.getString("logstatus")));
			   gm.setTitle(retnull(jsonObject2.getString("title")));
			  
			   listmoneylog.add(gm);		
			}
		
		} catch (Exception e) {
			
			e.printStackTrace();
			return null;
		}
		return listmoneylog;
	}
	
  
	/**
	 * Builds usertopicmodel rows from eleven required keys, including openurl and price, which are
	 * kept as strings.
	 */
	public List<usertopicmodel> listusertopic(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listusertopic=new ArrayList<usertopicmodel>();
		   usertopicmodel gm;
		   
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new usertopicmodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setContent(retnull(jsonObject2.getString("content")));
			   gm.setPicimg(retnull(jsonObject2.getString("picimg")));
			   gm.setTitle(retnull(jsonObject2.getString("title")));
			   gm.setCreatetime(retnull(jsonObject2.getString("createtime")));
			   gm.setOuttime(retnull(jsonObject2.getString("outtime")));
			   gm.setNum(retnull(jsonObject2.getString("num")));
			   gm.setPrice(retnull(jsonObject2.getString("price")));
			   gm.setOpenurl(retnull(jsonObject2.getString("openurl")));
			   gm.setUserimg(retnull(jsonObject2.getString("userimg")));
			   gm.setUsernick(retnull(jsonObject2.getString("usernick")));
			   
			   listusertopic.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listusertopic;
	}
	
	/**
	 * Reads one group-buy item from info. "morepic" feeds setMorepicimg. totalnum defaults to "0",
	 * while tcode, shoptime and outtime default to "". It returns null on any exception.
	 */
	public tuangoumodel tuangou(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonObject2=new JSONObject(httpdownjsonStr).getJSONObject("info");
			tgm=new tuangoumodel();
			   
			   tgm.setId(retnull(jsonObject2.getString("id")));
			   tgm.setMoney(retnull(jsonObject2.getString("money")));
			   tgm.setZmoney(retnull(jsonObject2.getString("zmoney")));
			   tgm.setContent(retnull(jsonObject2.getString("content")));
			   tgm.setContent_sma(retnull(jsonObject2.getString("content_sma")));
			   tgm.setTitle(retnull(jsonObject2.getString("title")));
			   tgm.setCreatetime(retnull(jsonObject2.getString("createtime")));
			   tgm.setPicimg(retnull(jsonObject2.getString("picimg")));
			   tgm.setTelnum(retnull(jsonObject2.getString("telnum")));
			   tgm.setAddress(retnull(jsonObject2.getString("address")));
			   tgm.setMorepicimg(retnull(jsonObject2.getString("morepic")));
			   tgm.setMoretitle(retnull(jsonObject2.getString("moretitle")));
			   
			   if(!jsonObject2.isNull("totalnum"))
				   tgm.setTotalnum(retnull(jsonObject2.getString("totalnum")));
			   else
				   tgm.setTotalnum("0");
			   
			   if(!jsonObject2.isNull("tcode"))
				   tgm.setTcode(retnull(jsonObject2.getString("tcode")));
			   else
				   tgm.setTcode("");
			   
			   if(!jsonObject2.isNull("shoptime"))
				   tgm.setShoptime(retnull(jsonObject2.getString("shoptime")));
			   else
				   tgm.setShoptime("");
			   
			   if(!jsonObject2.isNull("outtime"))
				   tgm.setOuttime(retnull(jsonObject2.getString("outtime")));
			   else
				   tgm.setOuttime("");
			   
			   
		} catch (Exception e) {
			
			return null;
		}
		return tgm;
	}
		
	
	/**
	 * Builds tuangoumodel rows with the same required keys as tuangou(), plus required fromtype
	 * and dzdpurl. It does not read the optional totalnum, tcode, shoptime or outtime.
	 */
	public List<tuangoumodel> listtuan(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listtuangou=new ArrayList<tuangoumodel>();
			tuangoumodel gm;
		
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new tuangoumodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setMoney(retnull(jsonObject2.getString("money")));
			   gm.setZmoney(retnull(jsonObject2.getString("zmoney")));
			   gm.setContent(retnull(jsonObject2.getString("content")));
			   gm.setContent_sma(retnull(jsonObject2.getString("content_sma")));
			   gm.setTitle(retnull(jsonObject2.getString("title")));
			   gm.setCreatetime(retnull(jsonObject2.getString("createtime")));
			   gm.setPicimg(retnull(jsonObject2.getString("picimg")));
			   gm.setTelnum(retnull(jsonObject2.getString("telnum")));
			   gm.setAddress(retnull(jsonObject2.getString("address")));
			   gm.setMorepicimg(retnull(jsonObject2.getString("morepic")));
			   gm.setMoretitle(retnull(jsonObject2.getString("moretitle")));
			   gm.setFromtype(retnull(jsonObject2.getString("fromtype")));
			   gm.setDzdpurl(retnull(jsonObject2.getString("dzdpurl")));
			   
			   
			   listtuangou.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listtuangou;
	}
		
	
	
	
	/**
	 * Builds telmoneymodel rows from id, money and zmoney, all required strings.
	 */
	public List<telmoneymodel> listtel(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listtel=new ArrayList<telmoneymodel>();

			telmoneymodel gm;
			
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new telmoneymodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setMoney(retnull(jsonObject2.getString("money")));
			   gm.setZmoney(retnull(jsonObject2.getString("zmoney")));
			  
			   listtel.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listtel;
	}
	
	
	
	/**
	 * Builds commentmodel rows. The comment text is Base64-decoded; the other four fields are
	 * copied through retnull.
	 */
	public List<commentmodel> listcomment(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listcomm=new ArrayList<commentmodel>();
			commentmodel gm;
			
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new commentmodel();
			   
			    // The text is Base64-decoded with the DEFAULT flag and turned back into a String
			    // using the platform default charset. It is not passed through retnull. Invalid
			    // Base64 throws IllegalArgumentException, which the catch turns into a null result
			    // for the whole list.
			    gm.setCommenttxt(new String(Base64.decode(jsonObject2.getString("commenttxt").getBytes(), Base64.DEFAULT))+"");
			    
			   
			   gm.setCreatetime(retnull(jsonObject2.getString("createtime")));
			   gm.setUserid(retnull(jsonObject2.getString("userid")));
			   gm.setUserimg(retnull(jsonObject2.getString("userimg")));
			   gm.setUsernick(retnull(jsonObject2.getString("usernick")));
			   listcomm.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listcomm;
	}
		
	
	
	/**
	 * Builds seamodel rows from istop and seaname only; there is no id.
	 */
	public List<seamodel> listsea(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listsea=new ArrayList<seamodel>();
			seamodel gm;
			
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new seamodel();
			   
			   gm.setIstop(retnull(jsonObject2.getString("istop")));
			   gm.setSeaname(retnull(jsonObject2.getString("seaname")));
			   
			   listsea.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listsea;
	}
	

	/**
	 * Builds typemodel rows from id and typename.
	 */
	public List<typemodel> listtype(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listtype=new ArrayList<typemodel>();
			typemodel gm;
			
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new typemodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setTypename(retnull(jsonObject2.getString("typename")));
			   
			   listtype.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listtype;
	}
	
	
	/**
	 * Builds parkmodel rows from the keys "parkid" and "parkname". ischk is optional and defaults
	 * to "0" when it is absent or null.
	 */
	public List<parkmodel> listpark(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listpark=new ArrayList<parkmodel>();
			parkmodel gm;
			
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new parkmodel();
			   
			   gm.setParkid(retnull(jsonObject2.getString("parkid")));
			   gm.setParkname(retnull(jsonObject2.getString("parkname")));
			   
				   if(!jsonObject2.isNull("ischk"))
				   gm.setIschk(retnull(jsonObject2.getString("ischk")));
				   else gm.setIschk("0");
			   
			   listpark.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listpark;
	}
	
	

	
	/**
	 * Builds paymodel rows from six required keys, including ischk, which has no default here,
	 * unlike in listpark.
	 */
	public List<paymodel> listpay(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listpay=new ArrayList<paymodel>();
			paymodel gm;
			
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new paymodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setIschk(retnull(jsonObject2.getString("ischk")));
			   gm.setPayname(retnull(jsonObject2.getString("payname")));
			   gm.setPaynum(retnull(jsonObject2.getString("paynum")));
			   gm.setPaytype(retnull(jsonObject2.getString("paytype")));
			   gm.setPaytypename(retnull(jsonObject2.getString("paytypename")));
			
			   
			   listpay.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listpay;
	}

	/**
	 * Builds addressmodel rows from id, ischk, address, username and usertel, all required.
	 */
	public List<addressmodel> listuseraddress(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listaddress=new ArrayList<addressmodel>();
			
			for(int i=0;i<jsonmain.length();i++){
				
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			   addressmodel gm=new addressmodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setIschk(retnull(jsonObject2.getString("ischk")));
			   gm.setAddress(retnull(jsonObject2.getString("address")));
			   gm.setUsername(retnull(jsonObject2.getString("username")));
			   gm.setUsertel(retnull(jsonObject2.getString("usertel")));
			
			   
			   listaddress.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listaddress;
	}


	/**
	 * A lighter paymodel list needing only id and payname. It overwrites the listpay field that
	 * listpay() also fills.
	 */
	public List<paymodel> listpaytype(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listpay=new ArrayList<paymodel>();
			paymodel gm;
			
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new paymodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   
			   gm.setPayname(retnull(jsonObject2.getString("payname")));
			  
			   
			   listpay.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listpay;
	}

	
	
	/**
	 * Builds areamodel rows, each with an optional nested list of parks read from the element's
	 * "park" array.
	 */
	public List<areamodel> listarea(){
	
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listarea=new ArrayList<areamodel>();
			areamodel gm;
			
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new areamodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setAreaname(retnull(jsonObject2.getString("areaname")));
			   
			   
			   
			   // When "park" is missing or JSON null, the area gets a null park list rather than
			   // an empty one. Callers must check for null before looping.
			   if(!jsonObject2.isNull("park")){ 
			   List<parkmodel> listpa=new ArrayList<parkmodel>();
			   parkmodel pm;
			    jsonArray=jsonObject2.getJSONArray("park");
			   for(int j=0;j<jsonArray.length();j++){
				   jsonObject3=(JSONObject)jsonArray.opt(j);	
				    pm=new parkmodel();
				    
				   // Nested park values are taken straight from getString without retnull. ischk
				   // alone defaults to "0", and a missing parkid or parkname fails the whole area
				   // list.
				   pm.setParkid(jsonObject3.getString("parkid"));
				   pm.setParkname(jsonObject3.getString("parkname"));
				   
				   if(!jsonObject3.isNull("ischk"))
					   pm.setIschk( jsonObject3.getString("ischk"));
					   else pm.setIschk("0");

				  
				   
				   listpa.add(pm);
			   }
			   
			   gm.setListpark(listpa);
			   }else gm.setListpark(null);
			   
			   listarea.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listarea;
	}

	
	
	
	/**
	 * Builds yearmodel rows from id and yearname.
	 */
	public List<yearmodel> listyear(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listyear=new ArrayList<yearmodel>();
			yearmodel gm;
			
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new yearmodel();
			   
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setYearname(retnull(jsonObject2.getString("yearname")));
			   
			   listyear.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listyear;
	}

	/**
	 * Builds topicmodel rows. tcount is passed to its setter without retnull, unlike the other six
	 * fields.
	 */
	public List<topicmodel> listtopic(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listtopic=new ArrayList<topicmodel>();
			topicmodel gm;
			
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new topicmodel();
			   
			   gm.setContent(retnull(jsonObject2.getString("content")));
			   gm.setContent_summary(retnull(jsonObject2.getString("content_summary")));
			   gm.setCreatetime(retnull(jsonObject2.getString("createtime")));
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setPicimg(retnull(jsonObject2.getString("picimg")));
			   gm.setTitle(retnull(jsonObject2.getString("title")));
			   gm.setTcount(jsonObject2.getString("tcount"));
			   
			   listtopic.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listtopic;
	}
	
	/**
	 * Builds scriptmodel rows. commenttxt is copied as is, with no Base64 decoding, unlike
	 * listcomment.
	 */
	public List<scriptmodel> listscript(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listscript=new ArrayList<scriptmodel>();
			scriptmodel gm;
			
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new scriptmodel();
			   
			   gm.setCommenttxt(retnull(jsonObject2.getString("commenttxt")));
			   gm.setStatus(retnull(jsonObject2.getString("status")));
			   gm.setCreatetime(retnull(jsonObject2.getString("createtime")));
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setPicimg(retnull(jsonObject2.getString("picimg")));
			   gm.setTitle(retnull(jsonObject2.getString("title")));
			   
			   listscript.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listscript;
	}
	
	
	/**
	 * Builds filmmodel rows from twenty-one required keys. Every field but score goes through
	 * retnull; score uses retzreo.
	 */
	public List<filmmodel> listfilm(){
		
		if(!jsonStatus().equals("")) return null;
		
		try {			

			jsonmain=new JSONObject(httpdownjsonStr).getJSONArray("info");
			
			listfilm=new ArrayList<filmmodel>();
			filmmodel gm;
			for(int i=0;i<jsonmain.length();i++){
			   jsonObject2=(JSONObject)jsonmain.opt(i);			
			    gm=new filmmodel();
			   
			   gm.setActor(retnull(jsonObject2.getString("actor")));
			   gm.setAreaid(retnull(jsonObject2.getString("areaid")));
			   gm.setAreaname(retnull(jsonObject2.getString("areaname")));
			   gm.setCommnum(retnull(jsonObject2.getString("commnum")));
			   gm.setContent(retnull(jsonObject2.getString("content")));
			   gm.setContent_summary(retnull(jsonObject2.getString("content_summary")));
			   gm.setCreatetime(retnull(jsonObject2.getString("createtime")));
			   gm.setDirect(retnull(jsonObject2.getString("direct")));
			   gm.setFavnum(retnull(jsonObject2.getString("favnum")));
			   gm.setId(retnull(jsonObject2.getString("id")));
			   gm.setIs_push(retnull(jsonObject2.getString("is_push")));
			   gm.setTitle(retnull(jsonObject2.getString("title")));
			   gm.setLikenum(retnull(jsonObject2.getString("likenum")));
			   gm.setPicimg(retnull(jsonObject2.getString("picimg")));
			   // retzreo maps a null score to "0" rather than "", so a score display gets a
			   // number-like default.
			   gm.setScore(retzreo(jsonObject2.getString("score")));
			   gm.setTypeid(retnull(jsonObject2.getString("typeid")));
			   gm.setTypename(retnull(jsonObject2.getString("typename")));
			   gm.setVideo(retnull(jsonObject2.getString("video")));
			   gm.setViewcount(retnull(jsonObject2.getString("viewcount")));
			   gm.setYearid(retnull(jsonObject2.getString("yearid")));
			   gm.setYearname(retnull(jsonObject2.getString("yearname")));
			   
			   listfilm.add(gm);		
			}
		
		} catch (Exception e) {
			
			return null;
		}
		return listfilm;
	}
	/**
	 * Returns the top-level "error" string that every JSON-reading parser checks first. Any
	 * exception, including unparseable text or a missing "error" key, is printed and yields "". A
	 * response without an "error" key is therefore treated like success, and the "info" lookup
	 * decides the outcome.
	 */
	public String jsonStatus(){
		
		String ret="";
		
		try { 
			
			// For {"error":"","info":[...]} this returns "" and parsing goes ahead. For
			// {"error":"x"} it returns "x", and list methods return null. A numeric error value
			// comes back as its string form, so it also counts as an error.
			ret = new JSONObject(httpdownjsonStr).getString("error");

			  
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		
		return ret;
	}
	

	/**
	 * Returns "" when tmp is null or is the same instance as the "null" literal (compared with
	 * ==); otherwise it returns tmp unchanged. The result is never null.
	 */
	public String retnull(String tmp){
		
		if(tmp==null||tmp=="null") tmp="";
		return tmp;
	}
	
	
	/**
	 * Same tests as retnull, but the replacement is "0"; only the film score uses it.
	 */
	public String retzreo(String tmp){
		
		if(tmp==null||tmp=="null") tmp="0";
		return tmp;
	}

}
