/*
 * Serializable user profile of 17 string fields, all of which take part in both equals and
 * hashCode. Ten of them have getters and setters. The other seven, among them userId and
 * accountName, have no accessors here, so profiles built through the setters keep them null, yet
 * they still count in equality. Any field added to equals belongs in hashCode too, or equal
 * profiles could hash differently.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class UserProfile2 implements Serializable{


    /**
     * No accessor; compared first in equals and hashed first.
     */
    private String userId;
    
    /**
    * @fields accountName : 账户名 
    */
    private String accountName;


    /**
    * @fields avatarUrl : 头像url地址
    */
    private String avatarUrl;

    /**
    * @fields country : 国家
    */
    private String country;
    
    /**
    * @fields gender : 性别
    */
    private String gender;
    
    /**
    * @fields birthday : 生日
    */
    private String birthday;
    
    /**
    * @fields signature : 签名
    */
    private String signature;
    
    /**
    * @fields title : 头衔
    */
    private String title;
    /**
    * @fields lastName : last name
    */
    private String lastName;
    /**
    * @fields firstName : 姓名
    */
    private String firstName;

    /**
    * @fields region : 地区
    */
    private String region;
    
    /**
    * @fields address : 地址
    */
    private String address;
    
    private String email;
    
    /**
    * @fields phone : 电话
    */
    private String phone;

    /**
    * @fields company : 公司
    */
    private String company;
    
    /**
    * @fields website : 网址
    */
    private String website;
    
    /**
    * @fields zipCode : 邮编
    */
    private String zipCode;
    
    /**
     * Runs Object's constructor only; every field starts null.
     */
    public UserProfile2() {
        super();
    }

    /**
     * Folds each field into a running value with result = 31 * result + fieldHash, a null field
     * counting as 0, in the fixed order below. Example: with only userId set to "a" (hash 97), the
     * first step gives 31 + 97 = 128, then 16 more multiplications by 31 follow for the null
     * fields, wrapping in int arithmetic. Changing a field while the profile sits in a hash-based
     * collection changes this value, so lookups under the new hash miss the stored entry.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((userId == null) ? 0 : userId.hashCode());
        result = prime * result + ((website == null) ? 0 : website.hashCode());
        result = prime * result + ((country == null) ? 0 : country.hashCode());
        result = prime * result + ((avatarUrl == null) ? 0 : avatarUrl.hashCode());
        result = prime * result + ((signature == null) ? 0 : signature.hashCode());
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        result = prime * result + ((gender == null) ? 0 : gender.hashCode());
        result = prime * result + ((birthday == null) ? 0 : birthday.hashCode());
        result = prime * result + ((company == null) ? 0 : company.hashCode());
        result = prime * result + ((lastName == null) ? 0 : lastName.hashCode());
        result = prime * result + ((firstName == null) ? 0 : firstName.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((zipCode == null) ? 0 : zipCode.hashCode());
        result = prime * result + ((region == null) ? 0 : region.hashCode());
        result = prime * result + ((address == null) ? 0 : address.hashCode());
        result = prime * result + ((email == null) ? 0 : email.hashCode());
        result = prime * result + ((accountName == null) ? 0 : accountName.hashCode());
        return result;
    }

    /**
     * Compares field by field in the same order as hashCode and returns false at the first
     * mismatch; two nulls match, null against a value does not.
     */
    @Override
    public final boolean equals(Object obj) {
        // The same instance returns true before any field is compared.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Rejects any other type; because the class is final, this acts like an instanceof check.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final UserProfile2 other = (UserProfile2)obj;
        // Example: userId null on both sides moves on to website, while "u1" against null returns
        // false here.
        if (userId == null) {
            if (other.userId != null) {
                return false;
            }
        } else if (!userId.equals(other.userId)) {
            return false;
        }
        if (website == null) {
            if (other.website != null) {
                return false;
            }
        } else if (!website.equals(other.website)) {
            return false;
        }
        if (country == null) {
            if (other.country != null) {
                return false;
            }
        } else if (!country.equals(other.country)) {
            return false;
        }
        if (avatarUrl == null) {
            if (other.avatarUrl != null) {
                return false;
            }
        } else if (!avatarUrl.equals(other.avatarUrl)) {
            return false;
        }
        if (signature == null) {
            if (other.signature != null) {
                return false;
            }
        } else if (!signature.equals(other.signature)) {
            return false;
        }
        if (phone == null) {
            if (other.phone != null) {
                return false;
            }
        } else if (!phone.equals(other.phone)) {
            return false;
        }
        if (gender == null) {
            if (other.gender != null) {
                return false;
            }
        } else if (!gender.equals(other.gender)) {
            return false;
        }
        if (birthday == null) {
            if (other.birthday != null) {
                return false;
            }
        } else if (!birthday.equals(other.birthday)) {
            return false;
        }
        if (company == null) {
            if (other.company != null) {
                return false;
            }
        } else if (!company.equals(other.company)) {
            return false;
        }
        if (lastName == null) {
            if (other.lastName != null) {
                return false;
            }
        } else if (!lastName.equals(other.lastName)) {
            return false;
        }
        if (firstName == null) {
            if (other.firstName != null) {
                return false;
            }
        } else if (!firstName.equals(other.firstName)) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        if (zipCode == null) {
            if (other.zipCode != null) {
                return false;
            }
        } else if (!zipCode.equals(other.zipCode)) {
            return false;
        }
        if (region == null) {
            if (other.region != null) {
                return false;
            }
        } else if (!region.equals(other.region)) {
            return false;
        }
        if (address == null) {
            if (other.address != null) {
                return false;
            }
        } else if (!address.equals(other.address)) {
            return false;
        }
        if (email == null) {
            if (other.email != null) {
                return false;
            }
        } else if (!email.equals(other.email)) {
            return false;
        }
        if (accountName == null) {
            if (other.accountName != null) {
                return false;
            }
        } else if (!accountName.equals(other.accountName)) {
            return false;
        }

        // Reached only when all 17 fields match.
        return true;
    }

    /**
     * Accessors store and return the given string as is, with no validation; null is accepted and
     * compares as null in equals.
     */
    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final String getGender() {
        return gender;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final String getSignature() {
        return signature;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String s) {
        this.phone = s;
    }
    
    public final String getEmail() {
        return email;
    }

    public final void setEmail(String s) {
        this.email = s;
    }
    
    public final String getWebsite() {
        return website;
    }

    public final void setWebsite(String s) {
        this.website = s;
    }
    
    public final String getAddress() {
        return address;
    }

    public final void setAddress(String s) {
        this.address = s;
    }
    
    
    public final String getCompany() {
        return company;
    }

    public final void setCompany(String s) {
        this.company = s;
    }

}
