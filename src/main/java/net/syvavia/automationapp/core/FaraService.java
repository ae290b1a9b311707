/*
 * Declares the Retrofit calls to the server: a POST whose endpoint path is chosen for each call
 * and a GET to an absolute URL, both returning the reply as a Gson JsonElement.
 */
package net.syvavia.automationapp.core;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface FaraService {
	/**
	 * The request string replaces {request} in a path relative to the Retrofit base URL, and the
	 * configured converter serializes the body object.
	 */
	@POST("{request}")
	Call<JsonElement> SendRequest(@Path("request") String request, @Body Object jsonObject);

	@GET
	Call<JsonElement> checkVersion(@Url String url);

	enum REQUEST {
		SignIn,
		GetUserEmployeePosition,
		GetEmployeePositionSignature,
		GetDashboard,
		GetAnnouncement,
		GetInboxByFolder,
		GetLetterDetail,
		RequestLetterBody,
		GetLetterBodyRequestStatus,
		GetLetterBody,
		GetDraftInboxByFolder,
		GetSentInboxByFolder,
		GetPersonalArchiveInboxByFolder,
		GetEmployeePositionFolder,
		GetLetterRefer,
		GetLetterAttach,
		GetReferReceiverContact,
		GetEmployeePicture,
		GetEmployeePositionFastRefers,
		GetEmployeePositionReservedReferText,
		SendEmployeePositionFastRefers,
		SendLetterRefer,
		GetEmployeePositionFastArchive,
		EmployeePositionFastArchive,
		SetReadFlag,
		DeleteLetterRefer,
		SendLetter,
		SaveLetter,
		AddLetterNote,
		ArchiveLetterRefer,
		PersonalArchiveLetterRefer,
		AddLetterResponse,
		GetLetterNote,
		AdvancedStringSearchInbox,
		AdvancedSearchInbox,
		GetAllSecretariatToSecretariatFormat,
		Version
	}
}
