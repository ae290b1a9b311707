/*
 * Stores two search-list letter answers in Realm the way LetterListAPI does, then overwrites one
 * by its key. Reading them back checks the key suffix, the ordering by row number, the expanded
 * image URL and the handling of FirstView.
 */
package net.syvavia.automationapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.utility.Globals;

import org.json.JSONObject;
import org.junit.Test;

/** A letter list answer stored in Realm and read back by a query, as LetterListAPI does it. */
public class LetterStoreTest extends AppTest {

    private static JSONObject letter(String referId, String row, String firstView) throws Exception {
        return new JSONObject().put("LetterReferId", referId).put("LetterCode", "L" + referId).put("LetterId", referId)
                .put("RowNumber", row).put("Subject", "نامه " + referId).put("FirstView", firstView)
                .put("HasAttachment", false).put("IsUrgent", true).put("ReceiverImageUrl", "/img?empId=1");
    }

    @Test
    public void listAnswerIsStoredAndQueried() throws Exception {
        // Needed because the stored ReceiverImageUrl comes out with this address in front of the
        // relative path.
        Globals.getInstance().setServerAddress(server.address());
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            try {
                // Letter 7 has row 2 and an empty FirstView; letter 8 has row 1.
                for (JSONObject json : new JSONObject[]{letter("7", "2", ""), letter("8", "1", "1403/01/01")})
                    r.createOrUpdateObjectFromJson(LetterData.class, LetterData.fixSearchJson(LetterData.LetterTypes.SEARCH, json))
                            .fixMiscellaneousFields(LetterData.LetterTypes.SEARCH, null);
                // The same letter again updates the stored row instead of adding one.
                r.createOrUpdateObjectFromJson(LetterData.class, LetterData.fixSearchJson(LetterData.LetterTypes.SEARCH,
                        new JSONObject().put("LetterReferId", "7").put("Subject", "تازه")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        RealmResults<LetterData> found = realm.where(LetterData.class).equalTo("LetterType", "SEARCH")
                .findAllSorted("LetterSortOrder", Sort.ASCENDING);
        assertEquals(2, found.size());
        // Ascending sort order puts row 1, letter 8, first; its key carries the _SEARCH suffix.
        assertEquals("8_SEARCH", found.get(0).getLetterReferId());
        assertEquals("تازه", found.get(1).getSubject());
        // The overwritten row reports a sync status of 0.
        assertEquals(0, found.get(1).getSyncStatus());
        assertEquals(server.address() + "/img?empId=1", found.get(0).getReceiverImageUrl());
        // Only letter 7 matches, through its empty FirstView.
        assertEquals(1, realm.where(LetterData.class).isNull("FirstView").or().equalTo("FirstView", "").count());
        // The stored key is 7_SEARCH, so the bare id finds nothing.
        assertNull(realm.where(LetterData.class).equalTo("LetterReferId", "7").findFirst());
    }
}
