import {  } from './m';
