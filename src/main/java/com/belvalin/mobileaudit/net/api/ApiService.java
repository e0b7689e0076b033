/*
 * Declares the audit server's HTTP endpoints for Retrofit, which RetrofitClient turns into a
 * working proxy. Every method is a POST that returns a cold RxJava Observable of BaseResponse, so
 * nothing is sent until subscription. Most bodies are form-encoded fields; the file upload is
 * multipart. Numeric values such as pageIndex and pageSize travel as strings.
 */
package com.belvalin.mobileaudit.net.api;

import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.model.VersionEntity;
import com.belvalin.mobileaudit.model.data.AuditData;
import com.belvalin.mobileaudit.model.data.AuditObjectData;
import com.belvalin.mobileaudit.model.data.AuditTaskData;
import com.belvalin.mobileaudit.model.data.BillGoodsData;
import com.belvalin.mobileaudit.model.data.UserData;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The generic argument of BaseResponse is the type Gson builds from the reply's payload; methods
 * that return a raw BaseResponse leave that payload untyped.
 */
public interface ApiService {

    // 登陆
    @FormUrlEncoded
    @POST("/handler/audit/login")
    Observable<BaseResponse<UserData>> login(@Field("paramList") String paramList);

    // 版本升级
    @FormUrlEncoded
    @POST("/handler/audit/versionIn")
    Observable<BaseResponse<VersionEntity>> checkVersion(@Field("curVersionCode") String curVersionCode,
                                                             @Field("curVersionName") String curVersionName,
                                                             @Field("type") String type);

    @FormUrlEncoded
    @POST("/handler/audit/queryTargetByType")
    Observable<BaseResponse<AuditObjectData>> queryAuditTargets(@Field("aaa027") String aaa027, @Field("type") String type, @Field("name") String name,
                                                                    @Field("id") String id, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * The Java parameter zzjgId is sent under the form name apa709; the server sees the annotation
     * string, not the parameter name.
     */
    @FormUrlEncoded
    @POST("/handler/audit/getAudit001")
    Observable<BaseResponse<AuditTaskData>> queryAuditTasks(@Field("aaa027") String aaa027, @Field("userId") String userId, @Field("bz") String bz,
                                                                @Field("apa047") String apa047, @Field("apa709") String zzjgId, @Field("ape008") String ape008,
                                                                @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("/handler/audit/getAudit002")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Observable<BaseResponse<AuditData>> queryAuditData(@FieldMap Map<String, String> params);

    /**
     * Same request shape and AuditData result as queryAuditData, only posted to getAudit003.
     */
    @FormUrlEncoded
    @POST("/handler/audit/getAudit003")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Observable<BaseResponse<AuditData>> queryAuditDetails(@FieldMap Map<String, String> params);

    /**
     * recordId travels as aaz318 and taskId as aaz077; the reply body is left untyped.
     */
    @FormUrlEncoded
    @POST("/handler/audit/getAudit004")
    Observable<BaseResponse> queryAuditRecord(@Field("aaz318") String recordId, @Field("aaz077") String taskId, @Field("bke041") String bke041);

    /**
     * Argument order here is taskId then recordId, the reverse of queryAuditRecord. Both are
     * Strings, so a swap compiles and sends the ids under the wrong names.
     */
    @FormUrlEncoded
    @POST("/handler/audit/getAudit005")
    Observable<BaseResponse> submitAuditResult(@Field("aaz077") String taskId, @Field("aaz318") String recordId, @Field("wgms") String wgms,
                                                   @Field("bke041") String bke041);

    /**
     * Takes the same task id and bke041 pair as queryBillGoodsSummary, but the reply is untyped.
     */
    @FormUrlEncoded
    @POST("/handler/audit/getAudit006")
    Observable<BaseResponse> queryAuditSummary(@Field("aaz077") String taskId, @Field("bke041") String bke041);

    /**
     * Paged goods lookup filtered by tradeName; the result nests Goods inside Bill entries, as
     * laid out in BillGoodsData.
     */
    @FormUrlEncoded
    @POST("/handler/audit/getAudit007")
    Observable<BaseResponse<BillGoodsData>> queryBillGoods(@Field("aaz077") String taskId, @Field("bke041") String bke041,
                                                               @Field("tradeName") String tradeName, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * Takes the same task id and bke041 inputs as queryBillGoods, without the name filter or
     * paging, and returns the same BillGoodsData shape.
     */
    @FormUrlEncoded
    @POST("/handler/audit/getAudit008")
    Observable<BaseResponse<BillGoodsData>> queryBillGoodsSummary(@Field("aaz077") String taskId, @Field("bke041") String bke041);

    // 查询日常稽查
    @FormUrlEncoded
    @POST("/handler/audit/queryDailyAudit")
    Observable<BaseResponse<AuditTaskData>> queryDailyAudit(@Field("aaa027") String aaa027, @Field("userId") String userId,
                                                                @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    // 日常稽查保存
    @FormUrlEncoded
    @POST("/handler/audit/addDailyAudit")
    Observable<BaseResponse> addDailyAudit(@Field("aaa027") String aaa027, @Field("bkc001Str") String bkc001, @Field("apa709") String apa709,
                                               @Field("bke027") String bke027, @Field("ape008") String ape008, @Field("bkc002") String bkc002,
                                               @Field("aae011") String aae011, @Field("bkj007") String bkj007, @Field("aaz010") String aaz010,
                                               @Field("akb020") String akb020);

    // 文件上传
    @Multipart
    @POST("/handler/audit/uploadFile")
    Observable<BaseResponse> uploadEvidenceFiles(@Part List<MultipartBody.Part> files, @Part("bkz101") RequestBody bkz101,
                                                     @Part("bkz102") RequestBody bkz102, @Part("bke041") RequestBody bke041, @Part("auditFileType") RequestBody auditFileType
    );

    /**
     * Takes aaz077 before aaz318, while listEvidenceFiles takes aaz318 first. Both return lists of
     * LocalMedia decoded by Gson.
     */
    @FormUrlEncoded
    @POST("/handler/audit/evidenceFile")
    Observable<BaseResponse<List<LocalMedia>>> queryEvidenceFiles(@Field("aaz077") String aaz077, @Field("aaz318") String aaz318, @Field("auditFileType") String auditFileType);

    // 留证列表查询
    @FormUrlEncoded
    @POST("/handler/audit/evidenceList")
    Observable<BaseResponse<List<LocalMedia>>> listEvidenceFiles(@Field("aaz318") String aaz318, @Field("aaz077") String aaz077);

    // 删除留证文件
    @FormUrlEncoded
    @POST("/handler/audit/deleteEvidenceFile")
    Observable<BaseResponse> deleteEvidenceFile(@Field("evidenceId") String evidenceId);
}
