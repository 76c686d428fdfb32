/*
 * Holds named Class constants for model classes in com.valvitix.chatbot.engine.naver.model and
 * declares no methods or instance state. Callers reach a constant through its full path, such as
 * TypeOfCreateObject.Naver.Entity.ENTITY_GET_LIST, and hand it to code that takes a Class<T>. Each
 * nested holder under Naver is a separate class that the JVM initializes on first access to one of
 * its own fields, and only then are that holder's class literals resolved. Beyond that
 * initialization, Java imposes no order of use on these constants.
 */
package com.valvitix.chatbot.api.define;

import com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateCekTypeOfPost;
import com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateLinePayTypeOfApiIntegration;
import com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateLinePayTypeOfPriceInput;
import com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateNaverPayTypeOfApiIntegration;
import com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateNaverPayTypeOfPriceInput;
import com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateV1TypeOfGet;
import com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateV1TypeOfPost;
import com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateV2TypeOfPost;
import com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodUploadFile;
import com.valvitix.chatbot.engine.naver.model.actionmethod.delete.ActionMethodDeleteItem;
import com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodDownloadFile;
import com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemCek;
import com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemLinePayTypeOfApiIntegration;
import com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemLinePayTypeOfPriceInput;
import com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemList;
import com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemNaverPayTypeOfApiIntegration;
import com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemNaverPayTypeOfPriceInput;
import com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemV1TypeOfGet;
import com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemV1TypeOfPost;
import com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemV2TypeOfPost;
import com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemCekTypeOfPost;
import com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemLinePayTypeOfApiIntegration;
import com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemLinePayTypeOfPriceInput;
import com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemNaverPayTypeOfApiIntegration;
import com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemNaverPayTypeOfPriceInput;
import com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemV1TypeOfGet;
import com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemV1TypeOfPost;
import com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemV2TypeOfPost;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetDownload;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemList;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByAnswer;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByChatName;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByChatTag;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByMessengerType;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListOfAutoComplete;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemViewAllConversations;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListActivateLoggingException;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListCreateAnswer;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListCreateChat;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListCreateQuestionContent;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListDeactivateLoggingException;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListDeleteAnswer;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListDeleteChatList;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListDeleteQuestion;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListDeleteTag;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetAnswerList;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetChatInfo;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetList;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetQuestionList;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetScenarioList;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListModifyQuestion;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListModifyRecordItem;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListModifyTag;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListScenarioNode;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListSearchChatList;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListSelectSpecificScenario;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListUploadFile;
import com.valvitix.chatbot.engine.naver.model.chatlist.advancesetting.get.ChatListGetItemsOfInputContext;
import com.valvitix.chatbot.engine.naver.model.chatlist.advancesetting.get.ChatListGetItemsOfOutputContext;
import com.valvitix.chatbot.engine.naver.model.chatlist.get.ChatListGetItemSearchById;
import com.valvitix.chatbot.engine.naver.model.chattag.create.ChatTagCreateItem;
import com.valvitix.chatbot.engine.naver.model.chattag.create.ChatTagUploadFile;
import com.valvitix.chatbot.engine.naver.model.chattag.delete.ChatTagDeleteItem;
import com.valvitix.chatbot.engine.naver.model.chattag.get.ChatTagDownloadFile;
import com.valvitix.chatbot.engine.naver.model.chattag.get.ChatTagGetItemList;
import com.valvitix.chatbot.engine.naver.model.chattag.update.ChatTagUpdateItem;
import com.valvitix.chatbot.engine.naver.model.entity.EntityAPIEntityChatModify;
import com.valvitix.chatbot.engine.naver.model.entity.EntityActivateSystemEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityChangeSystemInformationLevel;
import com.valvitix.chatbot.engine.naver.model.entity.EntityCreateAPIEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityCreateAPIEntityChat;
import com.valvitix.chatbot.engine.naver.model.entity.EntityCreateDomainEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityDeactivateSystemEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityDeleteAPIEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityDeleteAPIEntityChat;
import com.valvitix.chatbot.engine.naver.model.entity.EntityDeleteDomainEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityEditDomainEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityGetAPIEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityGetAPIEntityChat;
import com.valvitix.chatbot.engine.naver.model.entity.EntityGetList;
import com.valvitix.chatbot.engine.naver.model.entity.EntityGetSystemEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntitySearchDomainEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityUploadFile;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsDownload;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfFindByChatName;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfSentimentAnalysis;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfTop10ByChatName;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfTotalCountOfFeedbacks;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.IntegratedIndicatorsDownload;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.IntegratedIndicatorsGetCountOfType;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.IntegratedIndicatorsGetMajorIndices;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.OperationalIndicatorsDownload;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.OperationalIndicatorsGetItems;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.RankingIndicatorsDownload;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.RankingIndicatorsGetItems;
import com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.ExpectReviewChatDownloadFile;
import com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.FailedChatDownloadFile;
import com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.ModifiedChatDownloadFile;
import com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.PendingChatDownloadFile;
import com.valvitix.chatbot.engine.naver.model.uservariable.create.UserVariableCreateItem;
import com.valvitix.chatbot.engine.naver.model.uservariable.create.UserVariableUploadFile;
import com.valvitix.chatbot.engine.naver.model.uservariable.delete.UserVariableDeleteItem;
import com.valvitix.chatbot.engine.naver.model.uservariable.get.UserVariableDownloadFile;
import com.valvitix.chatbot.engine.naver.model.uservariable.get.UserVariableGetItemList;
import com.valvitix.chatbot.engine.naver.model.uservariable.update.UserVariableUpdateItem;
import com.valvitix.chatbot.engine.naver.model.uservariable.update.UserVariableUpdateItemChangeSensitiveInformationType;

/**
 * Registry of Class constants, one per model class under com.valvitix.chatbot.engine.naver.model,
 * grouped by model package. Each field's declared type is Class<T> for exactly the class it holds.
 * Class is invariant in T, so Class<ChatListGetList> accepts only ChatListGetList.class, and a
 * mismatched type argument and literal fail to compile instead of surfacing at run time. Code that
 * takes a Class<T> gets T back from these constants without a cast. A class loader keeps one Class
 * object per class, so a constant can be compared with == against getClass() of an object loaded
 * by the same loader.
 */
public class TypeOfCreateObject {

	/**
	 * Declares no static fields of its own, so it only namespaces the holders below. Reading
	 * TypeOfCreateObject.Naver.ChatList.CHAT_LIST_GET initializes ChatList alone. Naver, the outer
	 * TypeOfCreateObject and sibling holders such as Entity stay uninitialized until one of their
	 * own static members is used. If any model class named in a holder cannot be loaded at run
	 * time, initializing that holder throws. That holder is then marked erroneous, and any later
	 * access to any of its constants fails as well, while other holders stay usable.
	 */
	public static class Naver {
			
		/**
		 * Draws from the chatlist package and from its subpackages chatlist.get and
		 * chatlist.advancesetting.get. The grouping therefore follows the feature segment directly
		 * under model, not the exact package. A new class placed in another chatlist subpackage
		 * belongs here by the same rule. Evaluating these class literals loads the model classes
		 * but does not initialize them. Static initializers in ChatListGetList and the other
		 * classes run only when those classes are first actively used, for example when an
		 * instance is created.
		 */
		public static class ChatList {
			
			/**
			 * In each line the type argument uses the imported simple name, while the initializer
			 * uses a fully qualified name. The compiler resolves the two separately, so both must
			 * name the same class, or the line does not compile. As a worked case,
			 * CHAT_LIST_GET.cast(obj) returns obj typed as ChatListGetList when obj is a
			 * ChatListGetList. It returns null when obj is null, and it throws ClassCastException
			 * for any other object.
			 */
			public static Class<ChatListGetList> CHAT_LIST_GET = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetList.class;
			/**
			 * Comparing this constant with == against obj.getClass() is true only for an object
			 * whose runtime class is exactly ChatListModifyRecordItem. For an instance of a
			 * subclass, == gives false, while CHAT_LIST_MODIFY_RECORD_ITEM.isInstance(obj) gives
			 * true. Pick the check to match whether subclasses should count.
			 */
			public static Class<ChatListModifyRecordItem> CHAT_LIST_MODIFY_RECORD_ITEM = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListModifyRecordItem.class;
			public static Class<ChatListModifyTag> CHAT_LIST_MODIFY_TAG = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListModifyTag.class;
			public static Class<ChatListCreateChat> CHAT_LIST_CREATE_CHAT = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListCreateChat.class;
			
			/**
			 * Blank lines within a holder only separate blocks visually. Static initializers run
			 * in textual order, but each initializer here is a standalone class literal that reads
			 * no other field. Reordering, inserting or removing lines therefore changes no other
			 * constant's value.
			 */
			public static Class<ChatListGetScenarioList> CHAT_LIST_GET_SCENARIO_LIST = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetScenarioList.class;
			public static Class<ChatListSelectSpecificScenario> CHAT_LIST_SELECT_SPECIFIC_SCENARIO = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListSelectSpecificScenario.class;
			public static Class<ChatListModifyQuestion> CHAT_LIST_MODIFY_QUESTION = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListModifyQuestion.class;
			public static Class<ChatListDeleteQuestion> CHAT_LIST_DELETE_QUESTION = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListDeleteQuestion.class;
			public static Class<ChatListGetQuestionList> CHAT_LIST_GET_QUESTION_LIST = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetQuestionList.class;
			public static Class<ChatListGetAnswerList> CHAT_LIST_GET_ANSWER_LIST = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetAnswerList.class;
			public static Class<ChatListCreateAnswer> CHAT_LIST_CREATE_ANSWER = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListCreateAnswer.class;
			public static Class<ChatListDeleteAnswer> CHAT_LIST_DELETE_ANSWER = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListDeleteAnswer.class;
			public static Class<ChatListCreateQuestionContent> CHAT_LIST_CREATE_QUESTION_CONTENT = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListCreateQuestionContent.class;
			public static Class<ChatListUploadFile> CHAT_LIST_UPLOAD_FILE = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListUploadFile.class;
			public static Class<ChatListDeleteChatList> CHAT_LIST_DELETE_CHAT_LIST = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListDeleteChatList.class;
			public static Class<ChatListGetChatInfo> CHAT_LIST_GET_CHAT_INFO = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetChatInfo.class;
			public static Class<ChatListSearchChatList> CHAT_LIST_SEARCH_CHAT_LIST = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListSearchChatList.class;
			public static Class<ChatListActivateLoggingException> CHAT_LIST_ACTIVATE_LOGGING_EXCEPTION = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListActivateLoggingException.class;
			public static Class<ChatListDeactivateLoggingException> CHAT_LIST_DEACTIVATE_LOGGING_EXCEPTION = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListDeactivateLoggingException.class;
			public static Class<ChatListDeleteTag> CHAT_LIST_DELETE_TAG = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListDeleteTag.class;
			public static Class<ChatListScenarioNode> CHAT_LIST_SCENARIO_NODE = com.valvitix.chatbot.engine.naver.model.chatlist.ChatListScenarioNode.class;
			/**
			 * Sits with the chatlist constants although its class comes from the chatlist.get
			 * subpackage. Both the import and the qualified initializer point to that subpackage.
			 * A class with the same simple name directly in chatlist would be a different class,
			 * and Class<ChatListGetItemSearchById> would reject it.
			 */
			public static Class<ChatListGetItemSearchById> CHAT_LIST_GET_ITEM_SEARCH_BY_ID = com.valvitix.chatbot.engine.naver.model.chatlist.get.ChatListGetItemSearchById.class;

			/**
			 * These two constants come from chatlist.advancesetting.get, two levels below
			 * chatlist. They are the only members of this holder from that subpackage.
			 */
			public static Class<ChatListGetItemsOfInputContext> CHAT_LIST_GET_ITEMS_OF_INPUT_CONTEXT = com.valvitix.chatbot.engine.naver.model.chatlist.advancesetting.get.ChatListGetItemsOfInputContext.class;
			public static Class<ChatListGetItemsOfOutputContext> CHAT_LIST_GET_ITEMS_OF_OUTPUT_CONTEXT = com.valvitix.chatbot.engine.naver.model.chatlist.advancesetting.get.ChatListGetItemsOfOutputContext.class;

		}

		/**
		 * Gathers actionmethod classes from four subpackages: get, create, update and delete. The
		 * blocks below follow that split in the order get, create, get again, update, delete. The
		 * download class comes from the get package but sits on its own after the create block. So
		 * block position does not tell which subpackage a class is in; the qualified initializer
		 * does.
		 */
		public static class ActionMethod {

			/**
			 * Opens the get block. Every variant below has its own class and so its own constant,
			 * with no shared supertype visible here. Code that handles several variants with one
			 * Class<T> parameter must be given the exact constant for the variant it reads.
			 */
			public static Class<ActionMethodGetItemList> ACTION_METHOD_GET_ITEM_LIST = com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemList.class;
			/**
			 * The V1 and V2, GET and POST parts of these names appear only in class names. A new
			 * variant therefore takes three steps: a new model class, its import, and a new field
			 * whose type argument and initializer both name it.
			 */
			public static Class<ActionMethodGetItemV1TypeOfGet> ACTION_METHOD_GET_ITEM_V1_TYPE_OF_GET = com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemV1TypeOfGet.class;
			public static Class<ActionMethodGetItemV1TypeOfPost> ACTION_METHOD_GET_ITEM_V1_TYPE_OF_POST = com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemV1TypeOfPost.class;
			public static Class<ActionMethodGetItemV2TypeOfPost> ACTION_METHOD_GET_ITEM_V2_TYPE_OF_POST = com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemV2TypeOfPost.class;
			/**
			 * The pay variants come in two families, NaverPay and LinePay, each with
			 * ApiIntegration and PriceInput forms. That gives four classes here, matched by four
			 * create constants and four update constants below.
			 */
			public static Class<ActionMethodGetItemNaverPayTypeOfApiIntegration> ACTION_METHOD_GET_ITEM_NAVER_PAY_TYPE_OF_API_INTEGRATION = com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemNaverPayTypeOfApiIntegration.class;
			public static Class<ActionMethodGetItemNaverPayTypeOfPriceInput> ACTION_METHOD_GET_ITEM_NAVER_PAY_TYPE_OF_PRICE_INPUT = com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemNaverPayTypeOfPriceInput.class;
			public static Class<ActionMethodGetItemLinePayTypeOfApiIntegration> ACTION_METHOD_GET_ITEM_LINE_PAY_TYPE_OF_API_INTEGRATION = com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemLinePayTypeOfApiIntegration.class;
			public static Class<ActionMethodGetItemLinePayTypeOfPriceInput> ACTION_METHOD_GET_ITEM_LINE_PAY_TYPE_OF_PRICE_INPUT = com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemLinePayTypeOfPriceInput.class;
			/**
			 * The Cek get constant has no TypeOf suffix. Its create and update counterparts are
			 * named CekTypeOfPost, so a search by suffix across the three blocks will not match
			 * all three.
			 */
			public static Class<ActionMethodGetItemCek> ACTION_METHOD_GET_ITEM_CEK = com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodGetItemCek.class;

			/**
			 * Opens the create block. All nine constants in it come from the actionmethod.create
			 * package, including the upload class at the end.
			 */
			public static Class<ActionMethodCreateV1TypeOfPost> ACTION_METHOD_CREATE_V1_TYPE_OF_POST = com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateV1TypeOfPost.class;
			public static Class<ActionMethodCreateV1TypeOfGet> ACTION_METHOD_CREATE_V1_TYPE_OF_GET = com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateV1TypeOfGet.class;
			public static Class<ActionMethodCreateV2TypeOfPost> ACTION_METHOD_CREATE_V2_TYPE_OF_POST = com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateV2TypeOfPost.class;
			public static Class<ActionMethodCreateLinePayTypeOfPriceInput> ACTION_METHOD_CREATE_LINE_PAY_TYPE_OF_PRICE_INPUT = com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateLinePayTypeOfPriceInput.class;
			public static Class<ActionMethodCreateLinePayTypeOfApiIntegration> ACTION_METHOD_CREATE_LINE_PAY_TYPE_OF_API_INTEGRATION = com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateLinePayTypeOfApiIntegration.class;
			public static Class<ActionMethodCreateNaverPayTypeOfPriceInput> ACTION_METHOD_CREATE_NAVER_PAY_TYPE_OF_PRICE_INPUT = com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateNaverPayTypeOfPriceInput.class;
			public static Class<ActionMethodCreateNaverPayTypeOfApiIntegration> ACTION_METHOD_CREATE_NAVER_PAY_TYPE_OF_API_INTEGRATION = com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateNaverPayTypeOfApiIntegration.class;
			public static Class<ActionMethodCreateCekTypeOfPost> ACTION_METHOD_CREATE_CEK_TYPE_OF_POST = com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodCreateCekTypeOfPost.class;
			/**
			 * Upload is filed under create by package, while download below is filed under get.
			 * Each file direction has its own class, so its Class constant cannot stand in for the
			 * other's.
			 */
			public static Class<ActionMethodUploadFile> ACTION_METHOD_UPLOAD_FILE = com.valvitix.chatbot.engine.naver.model.actionmethod.create.ActionMethodUploadFile.class;

			/**
			 * Comes from actionmethod.get, like the first block. It is the only constant between
			 * the create and update blocks.
			 */
			public static Class<ActionMethodDownloadFile> ACTION_METHOD_DOWNLOAD_FILE = com.valvitix.chatbot.engine.naver.model.actionmethod.get.ActionMethodDownloadFile.class;

			/**
			 * Opens the update block of eight classes from actionmethod.update. It covers the V1
			 * GET and POST, V2 POST, both pay families in both forms, and Cek POST. There is no
			 * update counterpart for the list or download constants.
			 */
			public static Class<ActionMethodUpdateItemV1TypeOfGet> ACTION_METHOD_UPDATE_ITEM_V1_TYPE_OF_GET = com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemV1TypeOfGet.class;
			public static Class<ActionMethodUpdateItemV1TypeOfPost> ACTION_METHOD_UPDATE_ITEM_V1_TYPE_OF_POST = com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemV1TypeOfPost.class;
			public static Class<ActionMethodUpdateItemV2TypeOfPost> ACTION_METHOD_UPDATE_ITEM_V2_TYPE_OF_POST = com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemV2TypeOfPost.class;
			public static Class<ActionMethodUpdateItemLinePayTypeOfApiIntegration> ACTION_METHOD_UPDATE_ITEM_LINE_PAY_TYPE_OF_API_INTEGRATION = com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemLinePayTypeOfApiIntegration.class;
			public static Class<ActionMethodUpdateItemLinePayTypeOfPriceInput> ACTION_METHOD_UPDATE_ITEM_LINE_PAY_TYPE_OF_PRICE_INPUT = com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemLinePayTypeOfPriceInput.class;
			public static Class<ActionMethodUpdateItemNaverPayTypeOfApiIntegration> ACTION_METHOD_UPDATE_ITEM_NAVER_PAY_TYPE_OF_API_INTEGRATION = com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemNaverPayTypeOfApiIntegration.class;
			public static Class<ActionMethodUpdateItemNaverPayTypeOfPriceInput> ACTION_METHOD_UPDATE_ITEM_NAVER_PAY_TYPE_OF_PRICE_INPUT = com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemNaverPayTypeOfPriceInput.class;
			public static Class<ActionMethodUpdateItemCekTypeOfPost> ACTION_METHOD_UPDATE_ITEM_CEK_TYPE_OF_POST = com.valvitix.chatbot.engine.naver.model.actionmethod.update.ActionMethodUpdateItemCekTypeOfPost.class;

			/**
			 * The only constant from actionmethod.delete. It has no variant suffix, unlike the
			 * get, create and update classes above it.
			 */
			public static Class<ActionMethodDeleteItem> ACTION_METHOD_DELETE_ITEM = com.valvitix.chatbot.engine.naver.model.actionmethod.delete.ActionMethodDeleteItem.class;

		}

		/**
		 * Takes user variable classes from the create, get, delete and update subpackages of
		 * uservariable. Blank lines put each constant in its own block, except the last two, which
		 * both come from update.
		 */
		public static class UserVariable {

			public static Class<UserVariableCreateItem> USER_VARIABLE_CREATE_ITEM = com.valvitix.chatbot.engine.naver.model.uservariable.create.UserVariableCreateItem.class;

			public static Class<UserVariableUploadFile> USER_VARIABLE_UPLOAD_FILE = com.valvitix.chatbot.engine.naver.model.uservariable.create.UserVariableUploadFile.class;

			public static Class<UserVariableDownloadFile> USER_VARIABLE_DOWNLOAD_FILE = com.valvitix.chatbot.engine.naver.model.uservariable.get.UserVariableDownloadFile.class;

			public static Class<UserVariableGetItemList> USER_VARIABLE_GET_ITEM_LIST = com.valvitix.chatbot.engine.naver.model.uservariable.get.UserVariableGetItemList.class;

			public static Class<UserVariableDeleteItem> USER_VARIABLE_DELETE_ITEM = com.valvitix.chatbot.engine.naver.model.uservariable.delete.UserVariableDeleteItem.class;

			/**
			 * The two update classes are distinct types. Class<UserVariableUpdateItem> cannot hold
			 * UserVariableUpdateItemChangeSensitiveInformationType.class even where one class
			 * extends the other, because Class is invariant in its type argument.
			 */
			public static Class<UserVariableUpdateItemChangeSensitiveInformationType> USER_VARIABLE_UPDATE_ITEM_CHANGE_SENSITIVE_INFORMATION_TYPE = com.valvitix.chatbot.engine.naver.model.uservariable.update.UserVariableUpdateItemChangeSensitiveInformationType.class;
			public static Class<UserVariableUpdateItem> USER_VARIABLE_UPDATE_ITEM = com.valvitix.chatbot.engine.naver.model.uservariable.update.UserVariableUpdateItem.class;

		}

		public static class Intent {

		}

		/**
		 * Unlike the other holders, every class here comes straight from the entity package, with
		 * no get, create, update or delete subpackage. The constant order therefore does not
		 * follow a package split. Entries for system, domain and API entities are interleaved, so
		 * find a constant by its class name rather than its position.
		 */
		public static class Entity {

			public static Class<EntityGetList> ENTITY_GET_LIST = com.valvitix.chatbot.engine.naver.model.entity.EntityGetList.class;
			public static Class<EntityGetSystemEntity> ENTITY_GET_SYSTEM_ENTITY = com.valvitix.chatbot.engine.naver.model.entity.EntityGetSystemEntity.class;
			public static Class<EntityGetAPIEntity> ENTITY_GET_API_ENTITY = com.valvitix.chatbot.engine.naver.model.entity.EntityGetAPIEntity.class;
			public static Class<EntityGetAPIEntityChat> ENTITY_GET_API_ENTITY_CHAT = com.valvitix.chatbot.engine.naver.model.entity.EntityGetAPIEntityChat.class;
			public static Class<EntityCreateDomainEntity> ENTITY_CREATE_DOMAIN_ENTITY = com.valvitix.chatbot.engine.naver.model.entity.EntityCreateDomainEntity.class;
			public static Class<EntityDeleteDomainEntity> ENTITY_DELETE_DOMAIN_ENTITY = com.valvitix.chatbot.engine.naver.model.entity.EntityDeleteDomainEntity.class;
			public static Class<EntityEditDomainEntity> ENTITY_EDIT_DOMAIN_ENTITY = com.valvitix.chatbot.engine.naver.model.entity.EntityEditDomainEntity.class;
			public static Class<EntityActivateSystemEntity> ENTITY_ACTIVATE_SYSTEM_ENTITY = com.valvitix.chatbot.engine.naver.model.entity.EntityActivateSystemEntity.class;
			public static Class<EntityDeactivateSystemEntity> ENTITY_DEACTIVATE_SYSTEM_ENTITY = com.valvitix.chatbot.engine.naver.model.entity.EntityDeactivateSystemEntity.class;
			public static Class<EntityUploadFile> ENTITY_UPLOAD_FILE = com.valvitix.chatbot.engine.naver.model.entity.EntityUploadFile.class;
			public static Class<EntityDeleteAPIEntity> ENTITY_DELETE_API_ENTITY = com.valvitix.chatbot.engine.naver.model.entity.EntityDeleteAPIEntity.class;
			public static Class<EntityCreateAPIEntityChat> ENTITY_CREATE_API_ENTITY_CHAT = com.valvitix.chatbot.engine.naver.model.entity.EntityCreateAPIEntityChat.class;
			public static Class<EntityDeleteAPIEntityChat> ENTITY_DELETE_API_ENTITY_CHAT = com.valvitix.chatbot.engine.naver.model.entity.EntityDeleteAPIEntityChat.class;
			public static Class<EntityCreateAPIEntity> ENTITY_CREATE_API_ENTITY = com.valvitix.chatbot.engine.naver.model.entity.EntityCreateAPIEntity.class;
			public static Class<EntityAPIEntityChatModify> ENTITY_API_ENTITY_CHAT_MODIFY = com.valvitix.chatbot.engine.naver.model.entity.EntityAPIEntityChatModify.class;
			public static Class<EntityChangeSystemInformationLevel> ENTITY_CHANGE_SYSTEM_INFORMATION_LEVEL = com.valvitix.chatbot.engine.naver.model.entity.EntityChangeSystemInformationLevel.class;
			/**
			 * This constant, named ENTITY_SEARCH_DOMAIN, holds EntitySearchDomainEntity. Code
			 * looking for the search class by the full class name must match it on the
			 * initializer, not on the field name.
			 */
			public static Class<EntitySearchDomainEntity> ENTITY_SEARCH_DOMAIN = com.valvitix.chatbot.engine.naver.model.entity.EntitySearchDomainEntity.class;

		}

		/**
		 * Covers chattag classes from its create, delete, get and update subpackages. Upload sits
		 * in create and download in get, the same split the action method and user variable
		 * holders use.
		 */
		public static class ChatTag {

			public static Class<ChatTagCreateItem> CHAT_TAG_CREATE_ITEM = com.valvitix.chatbot.engine.naver.model.chattag.create.ChatTagCreateItem.class;
			public static Class<ChatTagUploadFile> CHAT_TAG_UPLOAD_FILE = com.valvitix.chatbot.engine.naver.model.chattag.create.ChatTagUploadFile.class;
			public static Class<ChatTagDeleteItem> CHAT_TAG_DELETE_ITEM = com.valvitix.chatbot.engine.naver.model.chattag.delete.ChatTagDeleteItem.class;
			public static Class<ChatTagDownloadFile> CHAT_TAG_DOWNLOAD_FILE = com.valvitix.chatbot.engine.naver.model.chattag.get.ChatTagDownloadFile.class;
			public static Class<ChatTagGetItemList> CHAT_TAG_GET_ITEM_LIST = com.valvitix.chatbot.engine.naver.model.chattag.get.ChatTagGetItemList.class;
			public static Class<ChatTagUpdateItem> CHAT_TAG_UPDATE_ITEM = com.valvitix.chatbot.engine.naver.model.chattag.update.ChatTagUpdateItem.class;

		}

		/**
		 * Holds five indicator families, all from the single package integratedindicators.get:
		 * integrated, ranking, operational and feedback, each with items and a download class. The
		 * holder's name matches only the first family, so constants for the others sit here too.
		 */
		public static class IntegratedIndicators {

			public static Class<IntegratedIndicatorsGetMajorIndices> INTEGRATED_INDICATORS_GET_MAJOR_INDICES = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.IntegratedIndicatorsGetMajorIndices.class;
			public static Class<IntegratedIndicatorsGetCountOfType> INTEGRATED_INDICATORS_GET_COUNT_OF_TYPE = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.IntegratedIndicatorsGetCountOfType.class;
			public static Class<IntegratedIndicatorsDownload> INTEGRATED_INDICATORS_DOWNLOAD = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.IntegratedIndicatorsDownload.class;

			/**
			 * These constants use the RANKING_INDICES_ prefix while their classes are named
			 * RankingIndicators. Searching fields by the INDICATORS spelling finds the other
			 * families but not these two.
			 */
			public static Class<RankingIndicatorsGetItems> RANKING_INDICES_GET_ITEMS = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.RankingIndicatorsGetItems.class;
			public static Class<RankingIndicatorsDownload> RANKING_INDICES_DOWNLOAD = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.RankingIndicatorsDownload.class;

			public static Class<OperationalIndicatorsGetItems> OPERATIONAL_INDICATORS_GET_ITEMS = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.OperationalIndicatorsGetItems.class;
			public static Class<OperationalIndicatorsDownload> OPERATIONAL_INDICATORS_DOWNLOAD = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.OperationalIndicatorsDownload.class;

			/**
			 * The five feedback constants form the largest family here, four item queries plus a
			 * download. Each has its own class, so a handler for one feedback query cannot be
			 * given another's constant in place of it.
			 */
			public static Class<FeedbackIndicatorsGetItemsOfTotalCountOfFeedbacks> FEEDBACK_INDICATORS_GET_ITEMS_OF_TOTAL_COUNT_OF_FEEDBACKS = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfTotalCountOfFeedbacks.class;
			public static Class<FeedbackIndicatorsGetItemsOfTop10ByChatName> FEEDBACK_INDICATORS_GET_ITEMS_OF_TOP10_BY_CHAT_NAME = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfTop10ByChatName.class;
			public static Class<FeedbackIndicatorsGetItemsOfSentimentAnalysis> FEEDBACK_INDICATORS_GET_ITEMS_OF_SENTIMENT_ANALYSIS = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfSentimentAnalysis.class;
			public static Class<FeedbackIndicatorsGetItemsOfFindByChatName> FEEDBACK_INDICATORS_GET_ITEMS_OF_FIND_BY_CHAT_NAME = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfFindByChatName.class;
			public static Class<FeedbackIndicatorsDownload> FEEDBACK_INDICATORS_DOWNLOAD = com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsDownload.class;
		}

		/**
		 * Every constant comes from chathistory.get. The first block covers the plain list, the
		 * full conversation view and the download.
		 */
		public static class ChatHistory {

			public static Class<ChatHistoryGetItemList> CHAT_HISTORY_GET_ITEM_LIST = com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemList.class;
			public static Class<ChatHistoryGetItemViewAllConversations> CHAT_HISTORY_GET_ITEM_VIEW_ALL_CONVERSATIONS = com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemViewAllConversations.class;
			public static Class<ChatHistoryGetDownload> CHAT_HISTORY_GET_DOWNLOAD = com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetDownload.class;

			/**
			 * Autocomplete and four search variants, by answer, chat name, chat tag and messenger
			 * type. Each has its own class, so adding a search criterion takes a new class and a
			 * new constant here.
			 */
			public static Class<ChatHistoryGetItemListOfAutoComplete> CHAT_HISTORY_GET_ITEM_LIST_OF_AUTO_COMPLETE = com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListOfAutoComplete.class;
			public static Class<ChatHistoryGetItemListAsSearchByAnswer> CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_ANSWER = com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByAnswer.class;
			public static Class<ChatHistoryGetItemListAsSearchByChatName> CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_CHAT_NAME = com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByChatName.class;
			public static Class<ChatHistoryGetItemListAsSearchByChatTag> CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_CHAT_TAG = com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByChatTag.class;
			public static Class<ChatHistoryGetItemListAsSearchByMessengerType> CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_MESSENGER_TYPE = com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByMessengerType.class;

		}

		/**
		 * All four constants come from relearning.failedchat.get, including the modified, pending
		 * and expect-review classes, not only the failed one. The holder is named for the
		 * relearning package, not for that subpackage.
		 */
		public static class ReLearning {

			public static Class<FailedChatDownloadFile> FAILED_CHAT_DOWNLOAD_FILE = com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.FailedChatDownloadFile.class;
			public static Class<ModifiedChatDownloadFile> MODIFIED_CHAT_DOWNLOAD_FILE = com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.ModifiedChatDownloadFile.class;
			public static Class<PendingChatDownloadFile> PENDING_CHAT_DOWNLOAD_FILE = com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.PendingChatDownloadFile.class;
			public static Class<ExpectReviewChatDownloadFile> EXPECT_REVIEW_CHAT_DOWNLOAD_FILE = com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.ExpectReviewChatDownloadFile.class;

		}
		
	}

}
