/*
 * Keeps the in-memory contact list loaded from ChatDatabase, the signed-in user's own contact held
 * apart from it, and a separate list of recent contacts built from id strings. refreshContacts()
 * releases and rebuilds the main list and the self contact; lookups, unread totals and staleness
 * checks then read those lists. Recent contacts are resolved through ChatManager.getContact, so
 * only ids it can resolve are added. The singleton is created lazily by the holder class, and only
 * getContactsWithMessages synchronizes on the list.
 */
package com.galmeto.meshow.chat.manager;

import android.text.TextUtils;
import android.util.Log;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.cache.ChatDatabase;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.util.ArrayList;
import java.util.List;

public class ContactManager
{
    private final static String TAG = ContactManager.class.getSimpleName();
    /**
     * Contacts other than the user's own; refreshContacts removes the self entry before adding the
     * rest.
     */
    private List<Conversation> mContactsList = new ArrayList<Conversation>();
    /**
     * Recent contacts in insertion order, without duplicates, filled only through
     * addRecentContact.
     */
    private List<Conversation> mRecentContactsSecond = new ArrayList<Conversation>();
    /**
     * The user's own contact, taken from the database when present there, otherwise from
     * ChatManager; null before the first refresh.
     */
    private Conversation mSelfContact;
    
    private ContactManager() { }
    
    private static class ContactManagerHolder
    {
        /**
         * Built on first access of the holder class, which JVM class initialisation performs once.
         */
        static ContactManager instance = new ContactManager();
    }

    public static ContactManager getInstance()
    {
        return ContactManagerHolder.instance;
    }
    
    // 重新加载所有的联系人信息
    public void refreshContacts()
    {
        // Every old contact and the old self contact are released before reloading, so no stale
        // objects stay next to the new ones.
        for(Conversation contact : mContactsList)
            contact.release();
        mContactsList.clear();
        mRecentContactsSecond.clear();
        
        if(mSelfContact != null)
        {
            mSelfContact.release();
            mSelfContact = null;
        }
        
        List<Conversation> contacts = ChatDatabase.getInstance().loadContacts();

        for(Conversation contact : contacts)
        {
            // Removing from the list inside the for-each is only sound because the loop breaks
            // right after, before the iterator advances again.
            if(contact.getUserId() == UserManager.getInstance().getUserId()) {
                mSelfContact = contact;
                contacts.remove(mSelfContact);
                break;
            }
        }
        // self contact not found in the database, take it from the chat manager
        if(mSelfContact == null)
            mSelfContact = ChatManager.getInstance().getSelfContact();

        mContactsList.addAll(contacts);
    }
    
    public Conversation findContact(long id )
    {
        // The user's own id goes straight to mSelfContact instead of searching the list.
        if( id == UserManager.getInstance().getUserId())
            return mSelfContact;
        for(Conversation item : mContactsList )
        {
            if(item != null && item.getUserId() == id)
                return item;
        }
        Log.i(TAG, "seeContact getContactInfo return null");
        return null;
    }
    
    public List<Long> getExpiredContactIds()
    {
        List<Long> staleContacts = new ArrayList<Long>();
        // A contact is stale when it has no avatar URL or was updated more than 24*60*60*1000 =
        // 86,400,000 ms (one day) ago; ids of 0 or below are never reported.
        if(mSelfContact != null && mSelfContact.getUserId() > 0)
        {
            if(TextUtils.isEmpty(mSelfContact.getAvatarUrl()) ||
                    System.currentTimeMillis() - mSelfContact.getUpdateTime() > 24*60*60*1000)
                staleContacts.add(mSelfContact.getUserId());
        }

        for(Conversation contact : mContactsList)
        {
            if(contact != null && contact.getUserId() > 0)
            {
                if(TextUtils.isEmpty(contact.getAvatarUrl()) ||
                        System.currentTimeMillis() - contact.getUpdateTime() > 24*60*60*1000)
                    staleContacts.add(contact.getUserId());
            }
        }

        return staleContacts;
    }
    
    public void addRecentContacts(List<String> ids)
    {
    	if (ids != null) {
    		for (String sId : ids) {
    			// Each id is parsed with Long.valueOf, so a non-numeric string throws
    			// NumberFormatException and the remaining ids are not processed.
    			addRecentContact(Long.valueOf(sId));
    		}
    	}
    }
    
    public void removeRecentContacts(List<String> ids)
    {
    	if (ids != null) {
    		for (String sId : ids) {
    			long id = Long.valueOf(sId);
    			// Id 0 is skipped; for other ids only the first match is removed, which is enough
    			// because addRecentContact never stores duplicates.
    			if (id != 0) {
    				for (int i = 0; i < mRecentContactsSecond.size(); i++) {
        				if (mRecentContactsSecond.get(i) != null && mRecentContactsSecond.get(i).getUserId() == id) {
        					mRecentContactsSecond.remove(i);
        					break;
        				}
        			}
    			}
    		}
    	}
    }
    
    public List<Conversation> getRecentContacts() {
    	// Returns a copy, so callers can iterate while the recent list changes.
    	return new ArrayList<Conversation>(mRecentContactsSecond);
    }
    
    private boolean addRecentContact(long id) {
    	if (id != 0) {
    		Conversation contact = ChatManager.getInstance().getContact(id);
    		// contains() compares with Conversation.equals, so that method decides what counts as
    		// a duplicate.
    		if (contact != null && !mRecentContactsSecond.contains(contact)) {
    			mRecentContactsSecond.add(contact);
    			return true;
    		}
    	}
    	return false;
    }
    
    public void setRecentContacts(List<String> ids) {
    	// Replaces the whole recent list; ids that ChatManager cannot resolve are dropped without
    	// notice.
    	if (mRecentContactsSecond.size() > 0) {
    		mRecentContactsSecond.clear();
    	}
    	if (ids != null) {
    		for (String sId : ids) {
    			addRecentContact(Long.valueOf(sId));
    		}
    	}
    }

    public boolean addContact(Conversation contact)
    {
        // A contact already in the list by Conversation.equals is rejected with false and the list
        // stays unchanged.
        if(mContactsList.contains(contact))
        {
            Log.d(TAG, "add contact but exist yet");
            return false;
        }
        else 
        	return mContactsList.add(contact);
        	
    }

    public boolean updateContact(Conversation contact )
    {
        // Only a non-empty nickname or avatar and a positive unread count overwrite stored values,
        // while info is copied as given; the target can be mSelfContact when the id is the user's
        // own, and the merged contact is then written to the database.
        if(contact == null || contact.getUserId() == 0 )
            return false;

        Conversation existingContact = findContact(contact.getUserId());
        if ( existingContact == null )
        {
            Log.d(TAG, "update contact but this contact is not exist");
            return false;
        }

        if ( !TextUtils.isEmpty(contact.getNickname()))
            existingContact.setNickname(contact.getNickname());

        if ( !TextUtils.isEmpty(contact.getAvatarUrl()))
            existingContact.setAvatarUrl(contact.getAvatarUrl());

        if ( contact.getUnreadCount() > 0 )
            existingContact.setUnreadCount(contact.getUnreadCount());

        existingContact.setInfo(contact.getInfo());

        ChatDatabase.getInstance().updateContact(existingContact);
        return true;

    }

    public List<Conversation> getContactsWithMessages()
    {
    	List<Conversation> list;
        if(mContactsList==null || mContactsList.size() == 0)
            list = new ArrayList<Conversation>();
        else {
        	list = new ArrayList<Conversation>();
        	
        	// Holds the list's monitor while filtering to contacts that have at least one message.
        	synchronized (mContactsList) {
        		for (Conversation contact : mContactsList) {
        			if (contact != null && contact.getMessages() != null && contact.getMessages().size() > 0)
        				list.add(contact);
        		}
        	}
        	
        }
        return list;
    }

    public List<Conversation> getContacts()
    {
        // Returns the live list, so changes made by the caller affect this manager directly.
        return mContactsList;
    }

    public void removeContacts(List<Conversation> contacts )
    {
        if ( contacts == null || contacts.size() == 0 )
            return;

        for ( Conversation contact : contacts )
        {
            // Only contacts found in the list are removed and released; others are left untouched.
            if ( mContactsList.contains(contact))
            {
                mContactsList.remove(contact);
                contact.release();
            }
        }
    }
    
    public boolean isRecentContact(Conversation contact) {
    	return mRecentContactsSecond.contains(contact);
    }

    public int getUnreadCount()
    {
        int unreadCount = 0;
        if (mContactsList==null || mContactsList.size() == 0)
        {
            return unreadCount;
        }
        else
        {
            for (Conversation contact : mContactsList)
            {
                // Sums positive unread counts only; for example counts 3, 0 and 2 give 5.
                if (contact != null && contact.getUnreadCount() > 0)
                {
                    unreadCount += contact.getUnreadCount();
                }
            }
            return unreadCount;
        }
    }

    public void clearUnread()
    {
        if(mContactsList != null && mContactsList.size() > 0)
        {
            // Resets every contact's unread count, then posts app message 7044 once; nothing is
            // posted when the list is empty.
            for (Conversation contact : mContactsList)
                contact.updateUnreadCount(0, false);
            MessageBus.getInstance().sendMessage(new AppMessage(7044));
        }
    }
}
