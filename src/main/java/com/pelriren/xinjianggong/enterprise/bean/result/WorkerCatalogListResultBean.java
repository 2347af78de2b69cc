/*
 * Represents one node of a work-type tree together with its subtree, since childCatalog holds
 * nodes of this same class. The class is Parcelable, and each child is written and read through
 * this same class, so a whole subtree crosses in one Parcel. The four fields after childCatalog
 * also go through the Parcel, so values set on the client survive the trip. The constructor reads
 * fields in the order that writeToParcel writes them.
 */
package com.pelriren.xinjianggong.enterprise.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelriren.baselibrary.bean.DataBean;

import java.util.List;

/**
 * 工种（树形：childCatalog为下级工种）
 */
public class WorkerCatalogListResultBean extends DataBean implements Parcelable {
    /**
     * id : 15
     * name : 木工
     * parentID : 0
     * sort : 0
     * childCatalog : [...]
     */

    private int id;
    private String name;
    /**
     * parentID is a long while id is an int, so matching a child to its parent compares across the
     * two types.
     */
    private long parentID;
    private int sort;
    /**
     * Null when no children were set; code walking the tree must check it before recursing.
     */
    private List<WorkerCatalogListResultBean> childCatalog;
    // 以下由客户端填写：根工种、上级工种名称、从根到本工种的id路径
    private int rootID;
    private String rootName;
    private String parentName;
    private String nodeTree;

    public WorkerCatalogListResultBean() {
    }

    protected WorkerCatalogListResultBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        parentID = in.readLong();
        sort = in.readInt();
        // Uses this class's own CREATOR, so each child runs this constructor in turn, down to the
        // leaves; a null list comes back null.
        childCatalog = in.createTypedArrayList(CREATOR);
        rootID = in.readInt();
        rootName = in.readString();
        parentName = in.readString();
        nodeTree = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(parentID);
        dest.writeInt(sort);
        // Each child writes its own childCatalog, so the parcel holds the full subtree and grows
        // with it.
        dest.writeTypedList(childCatalog);
        dest.writeInt(rootID);
        dest.writeString(rootName);
        dest.writeString(parentName);
        dest.writeString(nodeTree);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorkerCatalogListResultBean> CREATOR = new Creator<WorkerCatalogListResultBean>() {
        @Override
        public WorkerCatalogListResultBean createFromParcel(Parcel in) {
            return new WorkerCatalogListResultBean(in);
        }

        @Override
        public WorkerCatalogListResultBean[] newArray(int size) {
            return new WorkerCatalogListResultBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentID() {
        return parentID;
    }

    public void setParentID(long parentID) {
        this.parentID = parentID;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<WorkerCatalogListResultBean> getChildCatalog() {
        return childCatalog;
    }

    public void setChildCatalog(List<WorkerCatalogListResultBean> childCatalog) {
        this.childCatalog = childCatalog;
    }

    public int getRootID() {
        return rootID;
    }

    public void setRootID(int rootID) {
        this.rootID = rootID;
    }

    public String getRootName() {
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getNodeTree() {
        return nodeTree;
    }

    public void setNodeTree(String nodeTree) {
        this.nodeTree = nodeTree;
    }
}
