{{-- The start page --}}
@extends('layouts.app')

@section('content')
  <?php $title = "Hi ?> @there"; ?>
  @if(count($users) > 0)
    {{ $title }} {!! $html !!} @{{ vue.message }}
  @endif
  @include('admin.users.index', ['users' => $users])
  @include('admin::admin.users.index')
  @datetime($user->created_at)
@endsection
